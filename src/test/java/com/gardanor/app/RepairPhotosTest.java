/*
 * Checks the repair-photo screens reached from a signed-in claim: the photo list with thumbnails,
 * the detail gallery with wrapping prev and next buttons, sharing a photo by e-mail, and the
 * notification checkbox that registers with the push service and the insurer. annsClaim signs Ann
 * in and reaches her claim detail, and photoDetail goes on through the photo list to one photo.
 * Photo rows are found and clicked by computed view ids of 1000 plus the row index.
 */
package com.gardanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.TableLayout;
import android.widget.TextView;

import com.gardanor.app.common.Prefs;

import insurer.InsurerService;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class RepairPhotosTest {

	/** Ann's only open claim, which opens at once from "see your claims". */
	private Activity annsClaim() {
		// The first next consumes the screen the claims button starts. The second takes the claim
		// detail, which that screen opens by itself.
		Activity center = Device.signIn(Device.launch(), "ann@example.com", "ann123");
		Device.click(center, R.id.claims_info_btn);
		Device.next();
		return Device.next();
	}

	/**
	 * row is zero-based, and the button of row n has the id 1000 + n, so row 0 is id 1000.
	 */
	private Activity photoDetail(int row) {
		Activity detail = annsClaim();
		Device.click(detail, R.id.view_repair_photos_btn);
		Activity photos = Device.next();
		Device.click(photos, 1000 + row);
		return Device.next();
	}

	@Test
	public void repairPhotosListOneRowPerPhotoWithItsThumbnail() {
		Activity detail = annsClaim();
		Device.click(detail, R.id.view_repair_photos_btn);
		Activity photos = Device.next();

		assertEquals(4, ((TableLayout) photos.findViewById(R.id.table_claims)).getChildCount());
		Calendar taken = Calendar.getInstance();
		taken.add(Calendar.DAY_OF_MONTH, -12);
		Button row = photos.findViewById(1001);
		assertEquals("\t" + new SimpleDateFormat("MM/dd/yy").format(taken.getTime()) + "\n\tDisassembly", row.getText().toString());
		assertNotNull(row.getCompoundDrawables()[0]);

		// Tapping row 2 opens the detail with the gallery already on position 2, matching the row
		// index.
		Device.click(photos, 1002);
		Activity photo = Device.next();
		assertTrue(photo instanceof RepairPhotoDetail);
		assertEquals(2, ((Gallery) photo.findViewById(R.id.gallery01)).getSelectedItemPosition());
	}

	@Test
	public void nextAndPrevStepThroughThePhotosAndWrapAround() {
		Activity photo = photoDetail(0);
		Gallery gallery = photo.findViewById(R.id.gallery01);
		assertEquals(4, gallery.getCount());
		assertEquals(0, gallery.getSelectedItemPosition());

		Device.click(photo, R.id.btn_prev);
		assertEquals(3, gallery.getSelectedItemPosition());
		Device.click(photo, R.id.btn_next);
		assertEquals(0, gallery.getSelectedItemPosition());
		Device.click(photo, R.id.btn_next);
		assertEquals(1, gallery.getSelectedItemPosition());
		Device.click(photo, R.id.btn_prev);
		assertEquals(0, gallery.getSelectedItemPosition());
	}

	@Test
	public void sharingSendsTheSelectedPhotoByEmail() {
		Activity photo = photoDetail(1);
		Device.click(photo, R.id.btn_next);
		Device.click(photo, R.id.btn_share);
		TextView email = Device.alert().findViewById(R.id.txt_email);
		assertEquals("ann@example.com", email.getText().toString());
		// An address with no dot after the @ brings up the TYPO alert. Its positive button leads
		// back to a share dialog where the address can be corrected.
		email.setText("ann@example");
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(photo.getString(R.string.TYPO), Device.alertTitle());
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		((TextView) Device.alert().findViewById(R.id.txt_email)).setText("ann.lee@mail.example");
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(photo.getString(R.string.SUCCESS_INFO_SENT), Device.alertTitle());
		// The first outbox mail must go to the corrected address and name photo 9003 of claim
		// CLM-5001, ending with that photo's file path.
		InsurerService.Mail mail = InsurerService.outbox().get(0);
		assertEquals("ann.lee@mail.example", mail.to);
		assertTrue(mail.body.startsWith("Photo 9003 of claim CLM-5001: "));
		assertTrue(mail.body.endsWith("/photos/bodyrepair.png"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoThatIsNotAnImageIsListedWithoutAThumbnail() {
		Activity center = Device.signIn(Device.launch(), "gil@example.com", "gil123");
		Device.click(center, R.id.claims_info_btn);
		Device.next();
		Device.click(Device.next(), R.id.view_repair_photos_btn);
		Activity photos = Device.next();

		assertEquals(2, ((TableLayout) photos.findViewById(R.id.table_claims)).getChildCount());
		assertNotNull(((Button) photos.findViewById(1000)).getCompoundDrawables()[0]);
		assertNull(((Button) photos.findViewById(1001)).getCompoundDrawables()[0]);
	}

	/**
	 * Polls the stored preferences every 50 ms, up to 100 times (about five seconds), until the
	 * registration id is present or absent as asked. It returns quietly on timeout and leaves the
	 * following assertion to fail.
	 */
	private static void waitFor(boolean registered) throws InterruptedException {
		for (int i = 0; i < 100 && Prefs.get(Device.app()).contains(DeviceRegistrar.REGISTRATION_ID) != registered; i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void claimNotificationsRegisterWithThePushServiceAndTheInsurer() throws Exception {
		Activity detail = annsClaim();
		CheckBox notifications = detail.findViewById(R.id.chk_notifications);
		assertFalse(notifications.isChecked());

		Device.click(notifications);
		Intent register = shadowOf(Device.app()).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("mobiledevelopment@insurer.example", register.getStringExtra("sender"));
		// setPackage makes the broadcast explicit to the app under test, so only its receivers get
		// it.
		Device.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.setPackage(Device.app().getPackageName()).putExtra("registration_id", "APA91-reg-1"));
		Device.idle();
		// The stored id may appear only after idle returns, so the test polls before asserting.
		waitFor(true);
		assertEquals("APA91-reg-1", Prefs.get(Device.app()).getString(DeviceRegistrar.REGISTRATION_ID, null));
		assertEquals("APA91-reg-1", InsurerService.pushAddress("ann@example.com"));

		// Starting the same intent again builds a fresh detail screen, whose checkbox shows the
		// saved registration.
		Activity again = Device.start(detail.getIntent());
		notifications = again.findViewById(R.id.chk_notifications);
		assertTrue(notifications.isChecked());
		Device.click(notifications);
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(Device.app()).getNextStartedService().getAction());
		Device.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.setPackage(Device.app().getPackageName()).putExtra("unregistered", Device.app().getPackageName()));
		Device.idle();
		waitFor(false);
		assertNull(Prefs.get(Device.app()).getString(DeviceRegistrar.REGISTRATION_ID, null));
		assertNull(InsurerService.pushAddress("ann@example.com"));
	}
}
