/*
 * Drives the quick-quote flow on Robolectric, from the home screen's quote button through zip and
 * email entry, then the vehicle and driver form, to either the premium screen or the decline
 * screen. The helpers build on each other: quotePage opens the entry screen, start submits a zip
 * and email and reports any alert, vehicleInfo gets past entry with a known zip, and filledIn
 * completes the details form. The spinner helpers read and pick entries by their text, so the
 * tests depend on the exact item lists the screens load.
 */
package com.gardanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import insurer.InsurerService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickQuoteTest {

	/**
	 * The screen returned is whatever Device.next yields after the home screen's quote button is
	 * tapped.
	 */
	private static Activity quotePage() {
		Activity home = Device.launch();
		Device.click(home, R.id.quick_quote_btn);
		return Device.next();
	}

	/**
	 * Returns null when the continue tap raised no alert, otherwise the alert's message. The alert
	 * is dismissed before returning, so the same page can be submitted again in one test, as the
	 * validation test does four times in a row.
	 */
	private static String start(Activity page, String zip, String email) {
		Device.type(page, R.id.txt_quickquote_zipcode, zip);
		Device.type(page, R.id.txt_quickquote_email, email);
		Device.click(page, R.id.quote_continue_btn);
		if (Device.alert() == null) {
			return null;
		}
		String message = Device.alertMessage();
		Device.alert().dismiss();
		return message;
	}

	/**
	 * 94111 is the zip the first test shows maps to CA with load id 50, so entry passes and the
	 * details screen follows.
	 */
	private static Activity vehicleInfo() {
		Activity page = quotePage();
		start(page, "94111", "sam@example.com");
		return Device.next();
	}

	/**
	 * Reads every adapter entry as text in order, including blank placeholder entries such as the
	 * leading "" of the make list.
	 */
	private static List<String> items(Activity screen, int id) {
		Spinner spinner = screen.findViewById(id);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) {
			items.add(spinner.getItemAtPosition(i).toString());
		}
		return items;
	}

	/**
	 * The item must be one of the spinner's entries, because indexOf gives -1 for any other text.
	 */
	private static void select(Activity screen, int id, String item) {
		((Spinner) screen.findViewById(id)).setSelection(items(screen, id).indexOf(item));
		// Lets work queued by the selection run before the caller reads the dependent spinners,
		// which the make, model and body-style checks rely on.
		Device.idle();
	}

	/**
	 * Opens the date picker from the date field and confirms a birthday yearsAgo years and one day
	 * before today. For example, yearsAgo 30 sets a date 30 years and a day back.
	 */
	private static void pickBirthday(Activity details, int yearsAgo) {
		Device.click(details, R.id.dateDisplay);
		// Robolectric's ShadowDialog tracks the most recently shown dialog, which here is the
		// picker the tap opened.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.YEAR, -yearsAgo);
		// The extra day back puts the anniversary strictly in the past rather than on today.
		birthday.add(Calendar.DAY_OF_MONTH, -1);
		// Calendar.MONTH is zero-based, as updateDate also expects, so it is passed unchanged.
		picker.updateDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
		Device.press(picker, DialogInterface.BUTTON_POSITIVE);
	}

	/** A 2010 Honda Civic sedan for Sam, 30, insured for three years. */
	private static Activity filledIn(String gender, int age, String insurance) {
		// Gender, age and insurance answer come from the arguments. The length-of-insurance
		// spinner is left untouched, so a caller that answers yes must still select it.
		Activity details = vehicleInfo();
		// Year is picked before make, and make before model and body style, because picking a year
		// resets the lists that depend on it.
		select(details, R.id.quickquotedetails_year_spn, "2010");
		select(details, R.id.quickquotedetails_make_spn, "Honda");
		select(details, R.id.quickquotedetails_model_spn, "Civic");
		select(details, R.id.quickquotedetails_bodystyle_spn, "Sedan");
		Device.type(details, R.id.txt_first_name, "Sam");
		// Any gender other than "M" taps the female button.
		Device.click(details, gender.equals("M") ? R.id.quote_gender_male_radio : R.id.quote_gender_female_radio);
		pickBirthday(details, age);
		select(details, R.id.spinner_auto_insurance, insurance);
		return details;
	}

	/**
	 * 94111 must resolve to state CA with load id 50, and the session must keep the zip and email
	 * exactly as typed.
	 */
	@Test
	public void aZipOfAWrittenStateOpensVehicleInfo() {
		Activity page = quotePage();
		assertTrue(page instanceof QuickQuotePage);
		assertNull(start(page, "94111", "sam@example.com"));
		assertTrue(Device.next() instanceof QuickQuoteDetails);
		AppSession session = (AppSession) Device.app();
		assertEquals("CA", session.getQQStatecode());
		assertEquals("50", session.getQQLoadId());
		assertEquals("94111", session.getQQZipcode());
		assertEquals("sam@example.com", session.getQQEmailAddress());
	}

	@Test
	public void theQuotePageChecksZipAndEmailAndDeclinesUnwrittenZips() throws Exception {
		Activity page = quotePage();
		assertEquals(page.getString(R.string.NO_EMAILADDRESS), start(page, "94111", "sam@"));
		assertEquals(page.getString(R.string.NO_ZIPCODE), start(page, "9411", "sam@example.com"));
		assertEquals(page.getString(R.string.NO_ZIPCODE_EMAILADDRESS), start(page, "9411", "sam"));
		// A six-digit zip with a valid email still gets the combined zip-and-email message.
		assertEquals(page.getString(R.string.NO_ZIPCODE_EMAILADDRESS), start(page, "941112", "sam@example.com"));
		// A null here shows that none of the four rejected entries started anything.
		assertNull(Device.nextIntent());

		assertNull(start(page, "07030", "sam@example.com"));
		assertTrue(Device.next() instanceof quickquotednq);
		assertNull(start(page, "99999", "sam@example.com"));
		assertTrue(Device.next() instanceof quickquotednq);
		// An answer without a load id, such as none at all from a service that is down.
		Device.serviceDown();
		assertNull(start(page, "94111", "sam@example.com"));
		assertTrue(Device.next() instanceof quickquotednq);
		// Restarts the insurer service so the call-link check and later tests see it answering
		// again.
		InsurerService.start();

		// The call link asks for confirmation first. The dial intent's tel: URI writes the number
		// as 1-800-555-0100, not in the bracketed form the title shows.
		Device.click(page, R.id.quote_giveusacall);
		assertEquals("Dial (800) 555-0100", Device.alertTitle());
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:1-800-555-0100", Device.nextIntent().getDataString());
	}

	@Test
	public void vehicleInfoLoadsMakesModelsAndBodiesAndClearsThemForANewYear() {
		Activity details = vehicleInfo();
		select(details, R.id.quickquotedetails_year_spn, "2013");
		assertEquals(List.of("", "Honda", "Toyota", "Ford"), items(details, R.id.quickquotedetails_make_spn));
		select(details, R.id.quickquotedetails_year_spn, "2008");
		assertEquals(List.of("", "Honda", "Toyota", "Ford"), items(details, R.id.quickquotedetails_make_spn));
		select(details, R.id.quickquotedetails_make_spn, "Ford");
		assertEquals(List.of("Mustang"), items(details, R.id.quickquotedetails_model_spn));
		assertEquals(List.of("", "Coupe", "Convertible"), items(details, R.id.quickquotedetails_bodystyle_spn));

		// A new year resets model and body style to a single blank entry, even though a make was
		// already chosen.
		select(details, R.id.quickquotedetails_year_spn, "2012");
		assertEquals(List.of(""), items(details, R.id.quickquotedetails_model_spn));
		assertEquals(List.of(""), items(details, R.id.quickquotedetails_bodystyle_spn));
		select(details, R.id.quickquotedetails_make_spn, "Honda");
		assertEquals(List.of("", "Civic", "CR-V"), items(details, R.id.quickquotedetails_model_spn));
		select(details, R.id.quickquotedetails_model_spn, "CR-V");
		// When only one body style exists (CR-V gives SUV), it is already selected.
		assertEquals(List.of("SUV"), items(details, R.id.quickquotedetails_bodystyle_spn));
		assertEquals("SUV", ((Spinner) details.findViewById(R.id.quickquotedetails_bodystyle_spn)).getSelectedItem());

		// The gap-in-coverage spinner stays hidden until the insurance answer is yes.
		assertEquals(View.GONE, details.findViewById(R.id.spinner_gap_in_coverage).getVisibility());
		select(details, R.id.spinner_auto_insurance, "yes, I have car insurance");
		assertEquals(View.VISIBLE, details.findViewById(R.id.spinner_gap_in_coverage).getVisibility());
		pickBirthday(details, 30);
		// Only the length is checked: ten characters, as a date such as 01/02/1990 has.
		assertEquals(10, ((TextView) details.findViewById(R.id.dateDisplay)).getText().length());
	}

	@Test
	public void getQuoteListsWhatIsMissing() {
		Activity details = vehicleInfo();
		Device.click(details, R.id.btn_get_quote);
		assertEquals("Please complete or update the following\n- Vehicle\n- First Name\n- Gender\n- Date of birth\n- Previous car insurance\n",
				Device.alertMessage());
		Device.alert().dismiss();

		details = filledIn("F", 30, "yes, I have car insurance");
		Device.click(details, R.id.btn_get_quote);
		assertEquals("Please complete or update the following\n- Length of Insurance\n", Device.alertMessage());
	}

	@Test
	public void theQuoteShowsTheRatedPremium() {
		Activity details = filledIn("M", 30, "yes, I have car insurance");
		select(details, R.id.spinner_gap_in_coverage, "3 years");
		Device.click(details, R.id.btn_get_quote);
		Activity premium = Device.next();
		assertTrue(premium instanceof QuickQuotePremium);
		assertEquals("$43.32", ((TextView) premium.findViewById(R.id.quoteresults_ammount)).getText().toString());

		Device.click(premium, R.id.qqpremium_call_btn);
		assertEquals("Dial (800) 555-0101", Device.alertTitle());
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:1-800-555-0101", Device.nextIntent().getDataString());
	}

	@Test
	public void aDeclinedDriverIsSentToAnAgent() {
		Activity details = filledIn("F", 20, "no, I don't have car insurance");
		Device.click(details, R.id.btn_get_quote);
		Activity dnq = Device.next();
		assertTrue(dnq instanceof quickquotednq);
		Device.click(dnq, R.id.qqdnq_call_btn);
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:1-800-555-0100", Device.nextIntent().getDataString());
	}
}
