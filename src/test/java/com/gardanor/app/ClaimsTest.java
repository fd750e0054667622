/*
 * Robolectric tests drive the claims screens through Device the way a user would: sign in from
 * Home, tap views by id, open each started screen with Device.next, then check texts, visibility
 * and AppSession state. Some tests call Device.hold before a screen opens so it can be seen before
 * the service answers, then Device.release lets the results arrive. Expected dates come from day,
 * relative to today, so the assertions follow the clock.
 */
package com.gardanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import insurer.InsurerService;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

@RunWith(RobolectricTestRunner.class)
public class ClaimsTest {

	/**
	 * Today shifted by offset days in the given pattern. For example, day(-39, "MM/dd/yy") is the
	 * date 39 days ago with a two-digit year. The pattern must match the one the checked screen
	 * uses.
	 */
	private static String day(int offset, String pattern) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat(pattern).format(day.getTime());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Bob's claims center, then policy selection for "see your claims", then the NY policy's claims. */
	private Activity bobsOpenClaims() {
		Activity center = Device.signIn(Device.launch(), "bob@example.com", "bob123");
		Device.click(center, R.id.claims_info_btn);
		Activity selection = Device.next();
		// 1000 is the id of the first generated policy button on the selection screen.
		Device.click(selection, 1000);
		return Device.next();
	}

	/** Signs in afresh to the account's one open claim, which "see your claims" opens at once, and its contact us. */
	private Activity contactUsOfTheOnlyClaim(String email, String password) {
		((AppSession) Device.app()).setSecurityToken("");
		Activity center = Device.signIn(Device.launch(), email, password);
		Device.click(center, R.id.claims_info_btn);
		// The first next opens YourClaims, which for a single open claim starts that claim's
		// detail itself. The second next opens the detail.
		Device.next();
		Device.click(Device.next(), R.id.contact_us_btn);
		return Device.next();
	}

	@Test
	public void claimsCenterRoutesOnePolicyStraightAndSeveralThroughPolicySelection() {
		Activity center = Device.signIn(Device.launch(), "ann@example.com", "ann123");
		// Each button is tapped on the same center, and Device.next opens whichever screen that
		// tap started. For Ann, no PolicySelection comes between them.
		Device.click(center, R.id.file_new_claim_btn);
		assertTrue(Device.next() instanceof SubmitClaim);
		Device.click(center, R.id.claims_info_btn);
		assertTrue(Device.next() instanceof YourClaims);
		Device.click(center, R.id.find_repair_shop_btn);
		assertTrue(Device.next() instanceof FindRepairShop);
		Device.click(center, R.id.logo_btn);
		assertTrue(Device.next() instanceof Home);

		((AppSession) Device.app()).setSecurityToken("");
		center = Device.signIn(Device.launch(), "bob@example.com", "bob123");
		Device.click(center, R.id.file_new_claim_btn);
		Activity selection = Device.next();
		assertTrue(selection instanceof PolicySelection);
		// The extra tells PolicySelection which flow the chosen policy continues into.
		assertEquals("filenewclaim", selection.getIntent().getStringExtra("policyselectionpagename"));
		Device.click(center, R.id.claims_info_btn);
		assertEquals("seeyourclaims", Device.next().getIntent().getStringExtra("policyselectionpagename"));
	}

	@Test
	public void policySelectionListsActiveAboveOthersAndAssignsTheChosenPolicy() {
		Activity center = Device.signIn(Device.launch(), "bob@example.com", "bob123");
		Device.click(center, R.id.file_new_claim_btn);
		Activity selection = Device.next();

		TableLayout active = selection.findViewById(R.id.table_policys);
		TableLayout others = selection.findViewById(R.id.table_policys_inactive);
		// Active policies get button ids from 1000 up, here 1000 and 1001. Later tests reach the
		// inactive ones as 1002 and 1003.
		assertEquals(2, active.getChildCount());
		assertEquals("Policy ID\t\t\tGARD-2002011\nPolicyholder\t\tBob Smith", ((Button) selection.findViewById(1000)).getText().toString());
		assertEquals("Policy ID\t\t\tGARD-2002022\nPolicyholder\t\tCarol Smith", ((Button) selection.findViewById(1001)).getText().toString());
		assertEquals(4, others.getChildCount());
		// Children 0 and 2 of the inactive table are the notice rows, each giving that policy's
		// status and the phone number.
		assertEquals("The policy below is expired. If you have questions, please call 1-800-555-0100.",
				((TextView) ((android.view.ViewGroup) others.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals("The policy below is cancelled. If you have questions, please call 1-800-555-0100.",
				((TextView) ((android.view.ViewGroup) others.getChildAt(2)).getChildAt(0)).getText().toString());

		// Without a policyholder list the screen opens at once and fetches it in the background.
		AppSession session = (AppSession) Device.app();
		// With the list cleared and the background held, restarting the screen shows that it opens
		// without waiting for the fetch.
		session.setPolicyHolderList(null);
		PausedExecutorService held = Device.hold();
		selection = Device.start(selection.getIntent());
		assertNull(session.getPolicyHolderList());
		// The second policy is tapped while the fetch is still held. Only after release does the
		// list arrive, and the next screen is SubmitClaim with policy 202 and its one vehicle.
		Device.click(selection, 1001);
		Device.release(held);
		assertEquals("Bob", session.getPolicyHolderList().get(0).getProperty(1));
		assertTrue(Device.next() instanceof SubmitClaim);
		assertEquals("202", session.getSelectedPolicyId());
		assertEquals(1, session.getPolicyVehicleList().size());
		assertEquals("Jetta", session.getPolicyVehicleList().get(0).getProperty(5));
	}

	@Test
	public void inactiveAndExpiredPoliciesCannotBeChosenForIdCardsOrCoverages() {
		Device.signIn(Device.launch(), "bob@example.com", "bob123");
		Intent idcard = new Intent(Device.app(), PolicySelection.class).putExtra("policyselectionpagename", "idcard");
		Activity selection = Device.start(idcard);
		// In the id card flow, taps on the inactive policies start nothing. Only the active 1000
		// opens IdCard.
		Device.click(selection, 1002);
		Device.click(selection, 1003);
		assertNull(Device.nextIntent());
		Device.click(selection, 1000);
		assertTrue(Device.next() instanceof IdCard);

		Intent claims = new Intent(Device.app(), PolicySelection.class).putExtra("policyselectionpagename", "seeyourclaims");
		selection = Device.start(claims);
		// The claims flow accepts the same inactive policy and stores its id, 204.
		Device.click(selection, 1003);
		assertTrue(Device.next() instanceof YourClaims);
		assertEquals("204", ((AppSession) Device.app()).getSelectedPolicyId());
	}

	@Test
	public void yourClaimsListsTheOpenClaims() {
		Activity claims = bobsOpenClaims();

		assertEquals(3, ((TableLayout) claims.findViewById(R.id.table_claims)).getChildCount());
		// The open list shows the date as MM/dd/yy with two non-breaking spaces after "Date", 39
		// days back for the first claim.
		assertEquals("Date\u00a0\u00a0\t\t" + day(-39, "MM/dd/yy") + "\nStatus\t\tOpen\nClaim #\t\tCLM-5101",
				((Button) claims.findViewById(1000)).getText().toString());
		// With open claims listed, the closed-claims button shows and the no-claims text is GONE.
		assertEquals(View.VISIBLE, claims.findViewById(R.id.view_closed_claims_btn).getVisibility());
		assertEquals(View.GONE, claims.findViewById(R.id.txt_noclaims).getVisibility());
		Device.click(claims, 1001);
		Activity detail = Device.next();
		assertEquals("CLM-5102", text(detail, R.id.txt_claim_number));
	}

	@Test
	public void yourClaimsOpensASingleClaimAtOnceAndShowsWhenThereAreNone() {
		Activity center = Device.signIn(Device.launch(), "ann@example.com", "ann123");
		Device.click(center, R.id.claims_info_btn);
		Activity claims = Device.next();
		// With a single open claim, YourClaims is already finishing, and the screen it started is
		// claim CLM-5001's detail.
		assertTrue(claims.isFinishing());
		assertEquals("CLM-5001", text(Device.next(), R.id.txt_claim_number));

		Intent none = new Intent(Device.app(), PolicySelection.class).putExtra("policyselectionpagename", "seeyourclaims");
		((AppSession) Device.app()).setSecurityToken("");
		Device.signIn(Device.launch(), "bob@example.com", "bob123");
		Activity selection = Device.start(none);
		Device.click(selection, 1001);
		claims = Device.next();
		// Bob's second policy has no open claims: the table is empty, the notice shows and the
		// closed-claims button is INVISIBLE rather than GONE.
		assertEquals(0, ((TableLayout) claims.findViewById(R.id.table_claims)).getChildCount());
		assertEquals(View.VISIBLE, claims.findViewById(R.id.txt_noclaims).getVisibility());
		assertEquals(View.INVISIBLE, claims.findViewById(R.id.view_closed_claims_btn).getVisibility());
	}

	@Test
	public void closedClaimsListTheirClaimsWhichOpenTheirDetail() {
		Activity claims = bobsOpenClaims();
		Device.click(claims, R.id.view_closed_claims_btn);
		// hold comes after the tap but before Device.next, because start hands the executor to the
		// screen it opens. Only the closed screen's own fetch is held.
		PausedExecutorService held = Device.hold();
		Activity closed = Device.next();

		// The screen opens before the service answers, and lists the claims once it has.
		assertEquals(0, ((TableLayout) closed.findViewById(R.id.table_claims)).getChildCount());
		Device.release(held);
		assertEquals(2, ((TableLayout) closed.findViewById(R.id.table_claims)).getChildCount());
		// The closed list writes a four-digit year and tabs after "Date", unlike the open list.
		assertEquals("Date\t\t\t" + day(-199, "MM/dd/yyyy") + "\nStatus\t\tClosed\nClaim #\t\tCLM-4902",
				((Button) closed.findViewById(1001)).getText().toString());
		Device.click(closed, 1000);
		assertEquals("CLM-4901", text(Device.next(), R.id.txt_claim_number));
	}

	@Test
	public void claimDetailShowsTheClaimItsRepairAndLastPayment() {
		Device.click(bobsOpenClaims(), 1000);
		// The detail's fetch is held, so the claim number reads "" until release.
		PausedExecutorService held = Device.hold();
		Activity detail = Device.next();
		assertEquals("", text(detail, R.id.txt_claim_number));
		Device.release(held);
		assertEquals("CLM-5101", text(detail, R.id.txt_claim_number));
		assertEquals("Bob Smith", text(detail, R.id.txt_driver));
		assertEquals("2012 Ford Focus", text(detail, R.id.txt_car));
		// Detail dates are day first: the report 39 days ago, the ready date two days ahead.
		assertEquals(day(-39, "dd-MM-yyyy"), text(detail, R.id.txt_date_reported));
		assertEquals("Paint", text(detail, R.id.txt_status));
		assertEquals(day(2, "dd-MM-yyyy"), text(detail, R.id.txt_ready));
		assertEquals("415.75", text(detail, R.id.txt_last_payment));
		assertEquals("GA2002011", text(detail, R.id.txt_policy_id));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.see_payment_info_btn).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.view_repair_photos_btn).getVisibility());
	}

	@Test
	public void claimDetailHidesPaymentsAndPhotosForAClaimWithout() {
		Device.click(bobsOpenClaims(), 1001);
		Activity detail = Device.next();
		assertEquals("CLM-5102", text(detail, R.id.txt_claim_number));
		assertEquals("2010 Honda CR-V", text(detail, R.id.txt_car));
		assertEquals("", text(detail, R.id.txt_last_payment));
		assertEquals(View.GONE, detail.findViewById(R.id.see_payment_info_btn).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.view_repair_photos_btn).getVisibility());
		// The session's contact-us claims are still null after this detail opens.
		assertNull(((AppSession) Device.app()).getContactUsClaims());
	}

	@Test
	public void claimPaymentsShowOneRowPerPayment() {
		Device.click(bobsOpenClaims(), 1000);
		Activity detail = Device.next();
		Device.click(detail, R.id.see_payment_info_btn);
		Activity payments = Device.next();

		assertEquals(3, ((TableLayout) payments.findViewById(R.id.table_claims)).getChildCount());
		// Each payment row gives the date day first, the amount with two decimals, the payee and
		// the coverage.
		assertEquals(day(-30, "dd-MM-yyyy") + "\n$2310.00 to Midtown Collision for \nCollision coverage.", text(payments, 1000));
		assertEquals(day(-25, "dd-MM-yyyy") + "\n$140.00 to Bob Smith for \nRental reimbursement coverage.", text(payments, 1001));
	}

	@Test
	public void contactUsShowsTheRepCallsAddsAndSendsTheContactInfo() {
		Device.click(bobsOpenClaims(), 1000);
		Activity detail = Device.next();
		Device.click(detail, R.id.contact_us_btn);
		Activity contact = Device.next();

		assertEquals("Grace Kim", text(contact, R.id.txt_adjustername));
		// Ten-digit numbers are shown as "(212) 555-0190".
		assertEquals("(212) 555-0190", text(contact, R.id.txt_adjusterno));
		assertEquals("New York Claims", text(contact, R.id.txt_branchname));
		assertEquals("(212) 555-0100", text(contact, R.id.txt_branchno));
		assertEquals("8:00am - 4:00pm", text(contact, R.id.hour1));
		assertEquals("10:00am - 6:30pm", text(contact, R.id.hour3));
		assertEquals("8:00am - 3:00pm", text(contact, R.id.hour5));
		assertEquals("10:00am - 2:00pm", text(contact, R.id.hour6));

		Device.click(contact, R.id.btn_call1);
		// The call button first shows a confirm alert, and nothing starts until its positive
		// button is pressed. Then an ACTION_DIAL intent with only the digits is started.
		assertEquals("Dial (212) 555-0190", Device.alertTitle());
		assertNull(Device.nextIntent());
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		Intent dial = Device.nextIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:2125550190", dial.getDataString());

		Device.click(contact, R.id.btn_add);
		// Adding the contact starts an ACTION_INSERT carrying the name, the formatted phone and
		// the email as extras.
		Intent insert = Device.nextIntent();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("Grace Kim", insert.getStringExtra("name"));
		assertEquals("(212) 555-0190", insert.getStringExtra("phone"));
		assertEquals("grace.kim@gardanor.example", insert.getStringExtra("email"));

		Device.click(contact, R.id.send_contact_info_btn);
		// The send dialog is prefilled with the signed-in email. An invalid address brings up the
		// TYPO alert, whose OK reopens the dialog with the prefilled address again, and a second
		// OK sends.
		TextView email = Device.alert().findViewById(R.id.txt_email);
		assertEquals("bob@example.com", email.getText().toString());
		email.setText("bob at example");
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(contact.getString(R.string.TYPO), Device.alertTitle());
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		email = Device.alert().findViewById(R.id.txt_email);
		assertEquals("bob@example.com", email.getText().toString());
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(contact.getString(R.string.SUCCESS_INFO_SENT), Device.alertTitle());
		// The service records sent mail in its outbox. The body carries the rep's name with the
		// bare digits.
		InsurerService.Mail mail = InsurerService.outbox().get(0);
		assertEquals("bob@example.com", mail.to);
		assertTrue(mail.body.contains("Grace Kim, 2125550190"));

		// Another claim's rep keeps the hours the data gives her, not Grace's.
		contact = contactUsOfTheOnlyClaim("ann@example.com", "ann123");
		assertEquals("Frank Moore", text(contact, R.id.txt_adjustername));
		assertEquals("9:00am - 5:00pm", text(contact, R.id.hour3));
		assertEquals("9:00am - 1:00pm", text(contact, R.id.hour6));

		// A rep with a seven-digit number and no Saturday hours.
		contact = contactUsOfTheOnlyClaim("gil@example.com", "gil123");
		assertEquals("8:30am - 12:00pm", text(contact, R.id.hour5));
		// An empty hour6 is shown as "". The title shows "555-0142" and the dial uri keeps only
		// its digits.
		assertEquals("", text(contact, R.id.hour6));
		Device.click(contact, R.id.btn_call1);
		assertEquals("Dial 555-0142", Device.alertTitle());
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:5550142", Device.nextIntent().getDataString());
	}
}
