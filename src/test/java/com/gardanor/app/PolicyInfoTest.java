/*
 * Covers the policy information screens against the local insurer service: routing from the policy
 * info page, the ID card with its per-state variants and email, the coverage page, the payment
 * summary, and card and electronic-check payments. The user with one policy goes straight to each
 * page, while the user with several passes through PolicySelection, whose rows are clicked by view
 * id 1000 plus the row. Web pages are checked twice, by the address the WebView was told to load
 * and by fetching that address from the service, so the token inside the address must still be
 * accepted when page runs. Before signing in as a second user, the tests empty the session's
 * security token.
 */
package com.gardanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import insurer.InsurerService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

@RunWith(RobolectricTestRunner.class)
public class PolicyInfoTest {

	/**
	 * Formats a day relative to today as MM/dd/yyyy, the form the screens print, so expected texts
	 * such as effective dates follow the run's clock.
	 */
	private static String day(int offset) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("MM/dd/yyyy").format(day.getTime());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Signs in with the given account through the policy info button and returns the screen Home
	 * opens once returnTo brings it back.
	 */
	private static Activity policyInfo(String email, String password) {
		Activity home = Device.launch();
		Device.returnTo(home, Device.login(home, R.id.policy_info_btn, email, password));
		return Device.next();
	}

	/** The page the screen's WebView was asked to load, fetched as the device's WebView would. */
	private static String page(Activity web) throws IOException {
		// Fetches the address with a plain URL connection, so it must be one the service answers
		// directly. An IOException reaches the test as a failure.
		try (InputStream in = new URL(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Bob's page for the button, through policy selection of the policy at that row. */
	private static Activity bobs(int button, int row) {
		Activity info = policyInfo("bob@example.com", "bob123");
		Device.click(info, button);
		Activity selection = Device.next();
		Device.click(selection, 1000 + row);
		return Device.next();
	}

	@Test
	public void policyInfoRoutesOneHolderStraightAndSeveralThroughPolicySelection() {
		Activity info = policyInfo("ann@example.com", "ann123");
		// The single-policy user reaches each page directly. The coverages page is a web screen
		// marked by its pagename extra.
		Device.click(info, R.id.view_id_card_btn);
		assertTrue(Device.next() instanceof IdCard);
		Device.click(info, R.id.review_coverages_btn);
		assertEquals("coverages", Device.next().getIntent().getStringExtra("pagename"));
		Device.click(info, R.id.make_a_payment_btn);
		assertTrue(Device.next() instanceof PaymentDetailsPage);
		Device.click(info, R.id.see_payment_summary_btn);
		assertTrue(Device.next() instanceof PaymentSummaryPage);

		((AppSession) Device.app()).setSecurityToken("");
		info = policyInfo("bob@example.com", "bob123");
		int[] buttons = { R.id.view_id_card_btn, R.id.review_coverages_btn, R.id.make_a_payment_btn, R.id.see_payment_summary_btn };
		String[] pages = { "idcard", "reviewcoverage", "makepayment", "paymentsummary" };
		for (int i = 0; i < buttons.length; i++) {
			Device.click(info, buttons[i]);
			// Reads the intent alone, checking only that its target is PolicySelection and that
			// its page-name extra names the button's page.
			Intent selection = Device.nextIntent();
			assertEquals(PolicySelection.class.getName(), selection.getComponent().getClassName());
			assertEquals(pages[i], selection.getStringExtra("policyselectionpagename"));
		}
	}

	@Test
	public void idCardViewShowsTheDisclaimerAndLoadsTheCardOfThePolicy() throws IOException {
		Activity info = policyInfo("ann@example.com", "ann123");
		Device.click(info, R.id.view_id_card_btn);
		Activity card = Device.next();
		// For this policy's state, the view and email actions show and the state note stays
		// hidden.
		assertEquals(View.VISIBLE, card.findViewById(R.id.view_id_btn_text).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.email_your_id_card).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.txt_NJ_idcard).getVisibility());

		Device.click(card, R.id.view_id_btn_text);
		Activity web = Device.next();
		// Opening the card first shows the disclaimer alert built on layout_root.
		assertTrue(Device.alert().findViewById(R.id.layout_root) != null);
		String token = ((AppSession) Device.app()).getSecurityToken();
		// The address joins the service base, the session token and the policy id 101, so a
		// changed token changes the page that is asked for.
		assertEquals(InsurerService.start() + "/IPhoneWebUI/DocUI/WP7InsuranceCard.aspx?is_wp7=true&wp7_security=" + token + "&policyId=101",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// The card page asks for landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
		String ann = page(web);
		// The fetched card shows the policy number and state, the effective range from 120 days
		// back to 245 days ahead, the holder and the vehicle row.
		assertTrue(ann, ann.contains("Policy GARD1001011, CA") && ann.contains("Effective " + day(-120) + " to " + day(245))
				&& ann.contains("Ann M Lee") && ann.contains("<td>Camry</td><td>4T1BF3EK5AU512344</td>"));

		((AppSession) Device.app()).setSecurityToken("");
		Activity ny = bobs(R.id.view_id_card_btn, 0);
		Device.click(ny, R.id.view_id_btn_text);
		String bob = page(Device.next());
		assertTrue(bob, bob.contains("Policy GARD2002011, NY") && bob.contains("Bob J Smith") && bob.contains("5J6RE4H52AL049873"));
		// The second user's card carries only that user's details and none of the first user's.
		assertFalse(bob.contains("Ann M Lee"));
	}

	@Test
	public void idCardEmailSendsTheCardToTheGivenAddress() {
		Activity info = policyInfo("ann@example.com", "ann123");
		Device.click(info, R.id.view_id_card_btn);
		Activity card = Device.next();
		Device.click(card, R.id.email_your_id_card);
		TextView email = Device.alert().findViewById(R.id.txt_email);
		// The address is filled in from the signed-in account.
		assertEquals("ann@example.com", email.getText().toString());
		email.setText("ann@");
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		// A mistyped address raises the TYPO alert.
		assertEquals(card.getString(R.string.TYPO), Device.alertTitle());
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		// The second positive press confirms the email dialog again. The mail still goes to the
		// account's address, not to the mistyped one.
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(card.getString(R.string.SUCCESS_ID_CARD_SENT), Device.alertTitle());
		// Reads the first mail in the service's outbox.
		InsurerService.Mail mail = InsurerService.outbox().get(0);
		assertEquals("ann@example.com", mail.to);
		assertEquals("ID Card", mail.subject);
		assertEquals("Your ID card is attached\n", mail.body);
	}

	@Test
	public void idCardStatesNewJerseyShowsTheNoteAndNewYorkListsTheCars() {
		// Row 1 is a policy whose state hides both actions and shows the note instead.
		Activity nj = bobs(R.id.view_id_card_btn, 1);
		assertEquals(View.GONE, nj.findViewById(R.id.view_id_btn_text).getVisibility());
		assertEquals(View.GONE, nj.findViewById(R.id.email_your_id_card).getVisibility());
		TextView note = nj.findViewById(R.id.txt_NJ_idcard);
		assertEquals(View.VISIBLE, note.getVisibility());
		ClickableSpan link = ((Spanned) note.getText()).getSpans(0, note.length(), ClickableSpan.class)[0];
		assertEquals("1-800-GARDANOR", note.getText().subSequence(((Spanned) note.getText()).getSpanStart(link),
				((Spanned) note.getText()).getSpanEnd(link)).toString());
		// The link in the note asks first; only the positive button starts the dial intent.
		link.onClick(note);
		assertNull(Device.nextIntent());
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_DIAL, Device.nextIntent().getAction());

		((AppSession) Device.app()).setSecurityToken("");
		Activity ny = bobs(R.id.view_id_card_btn, 0);
		assertEquals(View.VISIBLE, ny.findViewById(R.id.view_id_btn_text).getVisibility());
		assertEquals(View.GONE, ny.findViewById(R.id.email_your_id_card).getVisibility());
		// This policy lists one table row per car, with ids counting from 1000, and it offers no
		// general email action.
		assertEquals(2, ((TableLayout) ny.findViewById(R.id.tablelayout01)).getChildCount());
		assertEquals("2012 Ford Focus", text(ny, 1000));
		// Clicking a car's row emails that car's card, whose body ends with the car's name on its
		// own line.
		Device.click(ny, 1001);
		assertEquals("Email your ID card", Device.alertTitle());
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Your ID card is attached\n2010 Honda CR-V", InsurerService.outbox().get(0).body);
	}

	@Test
	public void reviewCoveragesShowsTheDisclaimerAndTheCoveragesInLandscape() throws IOException {
		Activity info = policyInfo("ann@example.com", "ann123");
		Device.click(info, R.id.review_coverages_btn);
		Activity web = Device.next();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
		// The disclaimer text is the first child of the alert's layout_root.
		assertEquals(web.getString(R.string.COVERAGE_DISCLAIMER),
				((TextView) ((ViewGroup) Device.alert().findViewById(R.id.layout_root)).getChildAt(0)).getText().toString());
		// Unlike the card, this address carries no policy id, only is_wp7=1 and the token.
		assertEquals(InsurerService.start() + "/IPhoneWebUI/DocUI/WP7DecPageCoverages.aspx?is_wp7=1&wp7_security="
				+ ((AppSession) Device.app()).getSecurityToken(), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		String ann = page(web);
		// The page lists each coverage as table cells of name, limit, deductible and premium.
		assertTrue(ann, ann.contains("GARD1001011") && ann.contains("<td>Collision</td><td>Actual cash value</td><td>$500</td><td>$301.75</td>"));

		((AppSession) Device.app()).setSecurityToken("");
		String bob = page(bobs(R.id.review_coverages_btn, 0));
		assertTrue(bob, bob.contains("GARD2002011") && bob.contains("<td>Personal injury protection</td><td>$50,000</td><td>none</td><td>$88.00</td>"));
		// The second user's policy shows its own coverages and no comprehensive line.
		assertFalse(bob.contains("Comprehensive"));
	}

	@Test
	public void paymentSummaryListsTheRecordsAndTheTermOfAnActivePolicy() {
		Activity summary = bobs(R.id.see_payment_summary_btn, 0);
		TableLayout table = summary.findViewById(R.id.table1);
		// Three rows: the payment made 35 days back, then the one past due 5 days back, then a
		// third row.
		assertEquals(3, table.getChildCount());
		ViewGroup pastDue = (ViewGroup) table.getChildAt(1);
		assertEquals("Payment past due\n(" + day(-5) + ")", ((TextView) pastDue.getChildAt(0)).getText().toString());
		TextView amount = (TextView) ((ViewGroup) pastDue.getChildAt(1)).getChildAt(0);
		assertEquals("$98.75", amount.getText().toString());
		// A past-due amount is drawn in pure red, and a paid one in dark grey.
		assertEquals(Color.rgb(255, 0, 0), amount.getCurrentTextColor());
		ViewGroup made = (ViewGroup) table.getChildAt(0);
		assertEquals("Payment made\n(" + day(-35) + ")", ((TextView) made.getChildAt(0)).getText().toString());
		assertEquals(Color.rgb(33, 33, 33), ((TextView) ((ViewGroup) made.getChildAt(1)).getChildAt(0)).getCurrentTextColor());
		// An active policy states its end, 305 days ahead, in the renewal sentence.
		assertEquals("Your policy's effective through " + day(305) + ", and you'll receive an email notifying you of your policy renewal amount.",
				text(summary, R.id.txt_pmtsummary_effective));
	}

	@Test
	public void paymentSummaryOfExpiredAndCancelledPoliciesSaysSo() {
		Activity expired = bobs(R.id.see_payment_summary_btn, 2);
		assertEquals("Your policy is expired. If you have questions, call 1-800-555-0100.", text(expired, R.id.txt_pmtsummary_effective));
		// PolicySelection is started again directly with the page-name extra, so row 3, id 1003,
		// can be reached without a new sign-in.
		Activity selection = Device.start(new Intent(Device.app(), PolicySelection.class).putExtra("policyselectionpagename", "paymentsummary"));
		Device.click(selection, 1003);
		assertEquals("Your policy is cancelled. If you have questions, call 1-800-555-0100.",
				text(Device.next(), R.id.txt_pmtsummary_effective));
	}

	@Test
	public void aCardPaymentNeedsTheCardIdAndIsThenDueNoMore() {
		Activity info = policyInfo("ann@example.com", "ann123");
		Device.click(info, R.id.make_a_payment_btn);
		// Holds the background executor so the screen can be seen before its payment details
		// arrive; the table stays gone until release.
		PausedExecutorService held = Device.hold();
		Activity payment = Device.next();
		assertEquals(View.GONE, payment.findViewById(R.id.tblPayment).getVisibility());
		Device.release(held);
		assertEquals(View.VISIBLE, payment.findViewById(R.id.tblPayment).getVisibility());
		assertEquals("Card #: XXXX-XXXX-XXXX-1111", text(payment, R.id.txtCardNumber));
		assertEquals("Visa", text(payment, R.id.txtCardType));
		assertEquals("Ann Lee", text(payment, R.id.txtName));
		// Option2 is enabled for a card, and authorizing stays disabled until an option is chosen.
		assertTrue(payment.findViewById(R.id.option2).isEnabled());
		assertFalse(payment.findViewById(R.id.authorize_payment_btn).isEnabled());

		Device.click(payment, R.id.option2);
		assertTrue(payment.findViewById(R.id.authorize_payment_btn).isEnabled());
		assertEquals("Amount: $120.50", text(payment, R.id.txtCardAmount));
		assertEquals(View.VISIBLE, payment.findViewById(R.id.txtLegal1).getVisibility());
		// The legal text names today's date and the amount of the chosen option.
		assertTrue(text(payment, R.id.txtLegal1).startsWith("I authorize Acme Insurance to charge the Visa card shown on " + day(0)
				+ " in the amount of $120.50."));
		Device.type(payment, R.id.txtCardID, "12");
		Device.click(payment, R.id.authorize_payment_btn);
		// A two-digit card id fails the check before anything is sent.
		assertEquals(payment.getString(R.string.PMT_CARD_ID_VALIDATION), Device.alertMessage());
		Device.alert().dismiss();
		Device.type(payment, R.id.txtCardID, "123");
		Device.click(payment, R.id.authorize_payment_btn);
		assertEquals(payment.getString(R.string.PMT_SUCCESS), Device.alertMessage());
		// The neutral button of the success alert returns to the policy info page.
		Device.press(Device.alert(), DialogInterface.BUTTON_NEUTRAL);
		info = Device.next();
		assertTrue(info instanceof PolicyInfoPage);

		Device.click(info, R.id.make_a_payment_btn);
		payment = Device.next();
		// Once paid, nothing is due: the no-payment text shows and the payment table is hidden.
		assertEquals(View.VISIBLE, payment.findViewById(R.id.txtNoPayment).getVisibility());
		assertEquals(View.GONE, payment.findViewById(R.id.tblPayment).getVisibility());
		// The summary's first row now reads Payment made.
		assertEquals("Payment made", ((TextView) ((ViewGroup) ((TableLayout) Device.start(new Intent(Device.app(),
				PaymentSummaryPage.class)).findViewById(R.id.table1)).getChildAt(0)).getChildAt(0)).getText().toString().split("\n")[0]);
	}

	@Test
	public void aWrongCardIdFailsThePayment() {
		Activity info = policyInfo("ann@example.com", "ann123");
		Device.click(info, R.id.make_a_payment_btn);
		Activity payment = Device.next();
		Device.click(payment, R.id.option1);
		Device.type(payment, R.id.txtCardID, "999");
		Device.click(payment, R.id.authorize_payment_btn);
		// A wrong card id fails the payment at the service, and the loading indicator is cleared
		// afterwards.
		assertEquals(payment.getString(R.string.PMT_FAIL), Device.alertMessage());
		assertFalse(Device.loading(payment));

		// The right card ID then pays.
		Device.alert().dismiss();
		Device.type(payment, R.id.txtCardID, "123");
		Device.click(payment, R.id.authorize_payment_btn);
		assertEquals(payment.getString(R.string.PMT_SUCCESS), Device.alertMessage());
		assertFalse(Device.loading(payment));
	}

	@Test
	public void aPendingPaymentThatCannotBeReadIsNotShownAsNothingDue() {
		Activity info = policyInfo("gil@example.com", "gil123");
		Device.click(info, R.id.make_a_payment_btn);
		Activity payment = Device.next();
		assertEquals(View.VISIBLE, payment.findViewById(R.id.txtNoPayment).getVisibility());
		// A pending payment the app cannot read shows a message to call rather than nothing due.
		assertEquals("We couldn't load your payment details. Please call us at 1-800-555-0100.", text(payment, R.id.txtNoPayment));

		// A record whose date is not a timestamp shows the date as the service gives it.
		Device.click(info, R.id.see_payment_summary_btn);
		TableLayout table = Device.next().findViewById(R.id.table1);
		assertEquals("Payment made\n(pending)", ((TextView) ((ViewGroup) table.getChildAt(0)).getChildAt(0)).getText().toString());
	}

	@Test
	public void anEcheckPaysTheInstallmentAndNothingDueShowsNoPayment() {
		Activity payment = bobs(R.id.make_a_payment_btn, 0);
		// An account shows its last four digits behind a masked prefix.
		assertEquals("Account #: XXXXXX6789", text(payment, R.id.txtCardNumber));
		// Option2 is disabled for this account.
		assertFalse(((RadioButton) payment.findViewById(R.id.option2)).isEnabled());
		Device.click(payment, R.id.option1);
		// Option1 on an account needs no card id, so the field is hidden.
		assertEquals(View.GONE, payment.findViewById(R.id.txtCardID).getVisibility());
		assertTrue(text(payment, R.id.txtLegal1).startsWith("I authorize Acme Insurance to debit by electronic funds transfer"));
		Device.click(payment, R.id.authorize_payment_btn);
		assertEquals(payment.getString(R.string.PMT_SUCCESS), Device.alertMessage());

		Activity selection = Device.start(new Intent(Device.app(), PolicySelection.class).putExtra("policyselectionpagename", "makepayment"));
		// Row 1, id 1001, is a policy with nothing due, so the authorize button is hidden along
		// with the payment form.
		Device.click(selection, 1001);
		Activity nothingDue = Device.next();
		assertEquals(View.VISIBLE, nothingDue.findViewById(R.id.txtNoPayment).getVisibility());
		assertEquals(View.GONE, nothingDue.findViewById(R.id.authorize_payment_btn).getVisibility());
	}
}
