/*
 * Drives claim filing end to end under Robolectric, from a fresh launch through the choice of
 * cause, the loss details screen and the glass claim form with its description screen, to the
 * submitted claim in the claims list. Each test moves between screens by clicking views and taking
 * the screen that the click started. lossDetails, pickDate, pickTime and continueWith wrap the
 * steps that repeat. Dates are built relative to today through day, so every expected text follows
 * the clock of the run. Outcomes of validation are read from the alert the app raises.
 */
package com.gardanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.gardanor.app.wcfClient.GlassClaim;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FileClaimTest {

	/**
	 * Casts the found view to TextView, so an id that names any other kind of view fails with
	 * ClassCastException.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Keeps the current time of day and moves only the date: day(-1) is yesterday at this moment
	 * and day(0) is now.
	 */
	private static Calendar day(int offset) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, offset);
		return day;
	}

	/** Ann's loss details, reached from the claims center's "file a new claim" and glass damage. */
	private Activity lossDetails() {
		// Signs in the user who holds a single policy, then picks option4, glass damage, because
		// the continue button shows only for that cause.
		Activity center = Device.signIn(Device.launch(), "ann@example.com", "ann123");
		Device.click(center, R.id.file_new_claim_btn);
		Activity submit = Device.next();
		Device.click(submit, R.id.option4);
		Device.click(submit, R.id.continue_phone_btn);
		return Device.next();
	}

	/**
	 * Confirms the picker through its positive button, so the chosen date reaches the field
	 * through the same listener a tap would fire. Calendar months are zero-based, as updateDate
	 * expects, so they pass through unchanged.
	 */
	private static void pickDate(Activity loss, Calendar date) {
		Device.click(loss, R.id.txt_date_incident);
		// Takes the newest dialog, so the click just before it must have opened the picker.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		Device.press(picker, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * The hour is in 24-hour form and the field shows 12-hour text, so 14 and 5 appear as "02:05
	 * PM".
	 */
	private static void pickTime(Activity loss, int hour, int minute) {
		Device.click(loss, R.id.txt_time_incident);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		Device.press(picker, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Returns the alert's message and dismisses the alert so the next check starts without one.
	 * The tests call it only for inputs that fail a check; a passing continue opens the next
	 * screen instead.
	 */
	private static String continueWith(Activity loss) {
		Device.click(loss, R.id.continue_btn);
		String message = Device.alertMessage();
		Device.alert().dismiss();
		return message;
	}

	@Test
	public void accidentResourcesLeadToTheToolkitAndItsAnswers() {
		Activity home = Device.launch();
		Device.click(home, R.id.accident_resources_btn);
		Activity resources = Device.next();
		assertTrue(resources instanceof AccidentResourcesPage);
		// Each click here is on the same resources activity, which is still held after the screen
		// it opened.
		Device.click(resources, R.id.find_repairshop_btn);
		assertTrue(Device.next() instanceof FindRepairShop);
		Device.click(resources, R.id.open_the_toolkit_btn);
		Activity toolkit = Device.next();
		Device.click(toolkit, R.id.no_btn);
		assertTrue(Device.next() instanceof AccidentToolkitNo);
		Device.click(toolkit, R.id.yes_btn);
		Activity yes = Device.next();
		assertTrue(yes instanceof AccidentToolkitYes);

		TextView step6 = yes.findViewById(R.id.step6);
		// Takes the first clickable span in step 6 and checks that it covers exactly the link
		// words, trailing space included.
		ClickableSpan link = ((Spanned) step6.getText()).getSpans(0, step6.length(), ClickableSpan.class)[0];
		assertEquals("call a claims rep ", step6.getText().subSequence(((Spanned) step6.getText()).getSpanStart(link),
				((Spanned) step6.getText()).getSpanEnd(link)).toString());
		link.onClick(step6);
		// Clicking the link only asks: nothing is dialed until the alert's positive button is
		// pressed.
		assertNull(Device.nextIntent());
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:1-800-555-0199", Device.nextIntent().getDataString());

		// Filing a claim while signed out goes through Login. Once returnTo brings the toolkit
		// back, it opens PolicySelection marked filenewclaim for the user with several policies.
		Device.click(yes, R.id.file_new_claim_btn);
		Activity login = Device.next();
		assertTrue(login instanceof Login);
		Device.type(login, R.id.txtEmailAddress, "bob@example.com");
		Device.type(login, R.id.txtPassword, "bob123");
		Device.click(login, R.id.Login_button);
		Device.returnTo(yes, login);
		Activity selection = Device.next();
		assertTrue(selection instanceof PolicySelection);
		assertEquals("filenewclaim", selection.getIntent().getStringExtra("policyselectionpagename"));
	}

	@Test
	public void eachCauseShowsItsNoteAndOnlyGlassDamageContinues() {
		Activity center = Device.signIn(Device.launch(), "ann@example.com", "ann123");
		Device.click(center, R.id.file_new_claim_btn);
		Activity submit = Device.next();
		int[] options = { R.id.option1, R.id.option2, R.id.option3, R.id.option4, R.id.option5, R.id.option6 };
		int[] notes = { R.id.txt_option1, R.id.txt_option2, R.id.txt_option3, R.id.txt_option4, R.id.txt_option5, R.id.txt_option6 };
		// For each cause, the matching note alone is visible and every other note is gone.
		for (int i = 0; i < options.length; i++) {
			Device.click(submit, options[i]);
			for (int j = 0; j < notes.length; j++) {
				assertEquals(i == j ? View.VISIBLE : View.GONE, submit.findViewById(notes[j]).getVisibility());
			}
			// The phone-continue button is visible only while option4 is chosen.
			assertEquals(options[i] == R.id.option4 ? View.VISIBLE : View.GONE, submit.findViewById(R.id.continue_phone_btn).getVisibility());
		}
		// The label starts with a space, which the expected text keeps.
		assertEquals(" Glass damage only", ((RadioButton) submit.findViewById(R.id.option4)).getText().toString());

		// The call button asks first, and dialing happens only on the positive button.
		Device.click(submit, R.id.call_claims_btn);
		assertEquals("Dial (800) 555-0100", Device.alertTitle());
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:1-800-555-0100", Device.nextIntent().getDataString());

		Device.click(submit, R.id.option4);
		Device.click(submit, R.id.continue_phone_btn);
		assertTrue(Device.next() instanceof LossCauseDetail);
	}

	@Test
	public void lossDetailsListTheCarsAndFillDateAndTimeFromThePickers() {
		Activity loss = lossDetails();
		Spinner cars = loss.findViewById(R.id.spn_whichcar);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < cars.getCount(); i++) {
			items.add(cars.getItemAtPosition(i).toString());
		}
		// Position 0 is an empty entry, then come the user's two cars, then Other. The continue
		// checks treat position 0 and Other differently.
		assertEquals(List.of("", "2010 Honda Civic", "2008 Toyota Camry", "Other"), items);

		Calendar yesterday = day(-1);
		pickDate(loss, yesterday);
		pickTime(loss, 14, 5);
		// The date field shows MM/dd/yyyy, and the time field shows hours and minutes with AM or
		// PM.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(yesterday.getTime()), text(loss, R.id.txt_date_incident));
		assertEquals("02:05 PM", text(loss, R.id.txt_time_incident));
	}

	@Test
	public void continuingChecksTheCarTheDateAndTheCoverage() {
		Activity loss = lossDetails();
		Spinner cars = loss.findViewById(R.id.spn_whichcar);
		String dnq = loss.getString(R.string.CLAIM_DNQ);

		// The checks run in order: car, then Other, then a future date, then a future time on
		// today, then a date too far back, then coverage.
		assertEquals("Please select the car", continueWith(loss));
		// Position 3 is Other, which the app refuses as not qualifying, not as missing.
		cars.setSelection(3);
		assertEquals(dnq, continueWith(loss));
		cars.setSelection(1);
		pickDate(loss, day(1));
		assertEquals("Please check the date", continueWith(loss));
		pickDate(loss, day(0));
		// With today's date, 23:59 is later than now, so the time check fails.
		pickTime(loss, 23, 59);
		assertEquals("Please check the time", continueWith(loss));
		// Midnight keeps today's time in the past. The time stays set while the following dates
		// are picked.
		pickTime(loss, 0, 0);
		pickDate(loss, day(-1000));
		// 1000 days back is rejected as an invalid claim date before coverage is asked.
		assertEquals(loss.getString(R.string.CLAIM_INVALID_CLAIM_DATE), continueWith(loss));
		pickDate(loss, day(-200));
		// 200 days back passes the date check but comes before the policy's start, so it does not
		// qualify.
		assertEquals(dnq, continueWith(loss));

		// A coverage check the service answers with a fault, as for a session it no longer holds,
		// does not count as covered.
		AppSession session = (AppSession) Device.app();
		String token = session.getSecurityToken();
		session.setSecurityToken("expired");
		pickDate(loss, day(-1));
		assertEquals(dnq, continueWith(loss));
		// The real token is restored, so the next continue passes the coverage check.
		session.setSecurityToken(token);

		Device.click(loss, R.id.continue_btn);
		assertTrue(Device.next() instanceof GlassClaimDetail);
		// The claim built on continue carries the field texts and dates: property 22 holds
		// midnight as "12:00 AM", property 10 holds the loss day and property 18 holds today.
		GlassClaim claim = ((AppSession) Device.app()).getGlassClaimObject();
		assertEquals(text(loss, R.id.txt_date_incident), claim.getProperty(0));
		assertEquals("12:00 AM", claim.getProperty(22));
		SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy");
		assertEquals(dayFormat.format(day(-1).getTime()), dayFormat.format(claim.getProperty(10)));
		assertEquals(dayFormat.format(day(0).getTime()), dayFormat.format(claim.getProperty(18)));
		assertEquals("1HGFA16526L081415", claim.getProperty(23));
		assertEquals("Civic", claim.getProperty(12));
	}

	@Test
	public void aSubmittedGlassClaimOpensOnThePolicy() {
		Activity loss = lossDetails();
		((Spinner) loss.findViewById(R.id.spn_whichcar)).setSelection(2);
		pickDate(loss, day(-1));
		Device.click(loss, R.id.continue_btn);
		Activity glass = Device.next();

		// Name and phone are filled in from the signed-in user's profile.
		assertEquals("Ann Lee", text(glass, R.id.txt_name));
		assertEquals("555-123-4567", text(glass, R.id.txt_phone));
		((Spinner) glass.findViewById(R.id.spinner_damaged)).setSelection(1);
		((Spinner) glass.findViewById(R.id.spinner_cause)).setSelection(1);
		Device.click(glass, R.id.btn_submit_glass_claim);
		// Submitting fails validation while the description is still empty.
		assertEquals(glass.getString(R.string.CLAIM_FAIL_VALIDATION), Device.alertMessage());
		Device.alert().dismiss();

		Device.click(glass, R.id.txt_details);
		Activity description = Device.next();
		// The counter starts at 1000 and drops by the typed length: the 25-character sentence
		// leaves 975.
		assertEquals("Characteres remaining: 1000", text(description, R.id.txt_characteres_remaining));
		Device.type(description, R.id.txt_happend, "A rock hit the windshield");
		assertEquals("Characteres remaining: 975", text(description, R.id.txt_characteres_remaining));
		// Cancel returns without copying the text, so the form's field stays empty. The ok button
		// below copies it.
		Device.click(description, R.id.cancel_btn);
		Device.returnTo(glass, description);
		assertEquals("", text(glass, R.id.txt_details));
		Device.click(glass, R.id.txt_details);
		description = Device.next();
		Device.type(description, R.id.txt_happend, "A rock hit the windshield");
		Device.click(description, R.id.ok_btn);
		Device.returnTo(glass, description);
		assertEquals("A rock hit the windshield", text(glass, R.id.txt_details));

		Device.click(glass, R.id.btn_submit_glass_claim);
		assertEquals(glass.getString(R.string.CLAIM_SUBMISSION_SUCCESS), Device.alertMessage());
		// The neutral button of the success alert goes to the claims center.
		Device.press(Device.alert(), DialogInterface.BUTTON_NEUTRAL);
		Activity center = Device.next();
		assertTrue(center instanceof ClaimsCenter);

		Device.click(center, R.id.claims_info_btn);
		Activity claims = Device.next();
		assertEquals(2, ((TableLayout) claims.findViewById(R.id.table_claims)).getChildCount());
		// The new claim's row is the view with id 1001, and its text ends with the claim number
		// the service assigned.
		assertTrue(((TextView) claims.findViewById(1001)).getText().toString().endsWith("CLM-7001"));
		Device.click(claims, 1001);
		Activity detail = Device.next();
		assertEquals("2008 Toyota Camry", text(detail, R.id.txt_car));
		assertEquals("Ann Lee", text(detail, R.id.txt_driver));
	}

	@Test
	public void damageLabelsMapToTheirCodes() {
		Activity loss = lossDetails();
		((Spinner) loss.findViewById(R.id.spn_whichcar)).setSelection(1);
		pickDate(loss, day(-1));
		Device.click(loss, R.id.continue_btn);
		GlassClaimDetail glass = (GlassClaimDetail) Device.next();
		Spinner damaged = glass.findViewById(R.id.spinner_damaged);
		// Position 0, the unselected entry, and the last position both give GLSDMG009; every other
		// position i gives GLSDMG00i.
		String[] codes = { "GLSDMG009", "GLSDMG001", "GLSDMG002", "GLSDMG003", "GLSDMG004", "GLSDMG005", "GLSDMG006", "GLSDMG007",
				"GLSDMG008", "GLSDMG009" };
		assertEquals(codes.length, damaged.getCount());
		for (int i = 0; i < codes.length; i++) {
			damaged.setSelection(i);
			// The label is passed as the assertion message, so a failure names the row that
			// failed.
			assertEquals(damaged.getItemAtPosition(i).toString(), codes[i], glass.GetDamagedId());
		}
	}
}
