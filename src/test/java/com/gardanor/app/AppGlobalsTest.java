/*
 * Robolectric tests fix AppGlobals' helpers to worked cases. They cover the network check through
 * the shadow connectivity manager, the email pattern, the service date and time formats and the
 * ten-digit phone rule.
 */
package com.gardanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.gardanor.app.common.AppGlobals;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppGlobalsTest {

	@Test
	public void networkIsValidOnlyWhileConnected() {
		// Robolectric's connectivity manager starts with a connected network. Clearing its active
		// network info through the shadow makes ValidateNetwork see null.
		assertTrue(AppGlobals.ValidateNetwork(Device.app()));
		ConnectivityManager cm = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(AppGlobals.ValidateNetwork(Device.app()));
	}

	@Test
	public void emailAddressesFollowTheAppsPattern() {
		assertTrue(AppGlobals.validateEmailAddress("ann.lee@mail.example.com"));
		// These cases pin Constants.emailRegExp, which must reject a host with no dot, a space in
		// the address and the empty string.
		assertFalse(AppGlobals.validateEmailAddress("ann.lee@example"));
		assertFalse(AppGlobals.validateEmailAddress("ann lee@example.com"));
		assertFalse(AppGlobals.validateEmailAddress(""));
	}

	@Test
	public void serviceDatesShowDayFirstAndOtherTextStaysAsItIs() {
		// "2013-04-05T13:45:00" comes out as "05-04-2013", day first, and the time is dropped.
		// Text that does not parse is returned unchanged.
		assertEquals("05-04-2013", AppGlobals.GetFormattedDate("2013-04-05T13:45:00"));
		assertEquals("soon", AppGlobals.GetFormattedDate("soon"));
	}

	@Test
	public void timesShowHourMinuteAndHalfOfDay() throws Exception {
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// With an unpadded 12-hour pattern and Locale.US, 09:00 becomes "9:00 AM" and 17:30
		// becomes "5:30 PM".
		assertEquals("9:00 AM", AppGlobals.GetFormattedTime(iso.parse("2012-01-02T09:00:00")));
		assertEquals("5:30 PM", AppGlobals.GetFormattedTime(iso.parse("2012-01-02T17:30:00")));
	}

	@Test
	public void tenDigitPhoneNumbersAreFormattedAndOthersKept() {
		assertEquals("(555) 123-4567", AppGlobals.FormatPhoneNumber("5551234567"));
		// Non-digits are stripped before counting, so "555-123-4567" still has ten digits. "12345"
		// has five and comes back as given.
		assertEquals("(555) 123-4567", AppGlobals.FormatPhoneNumber("555-123-4567"));
		assertEquals("12345", AppGlobals.FormatPhoneNumber("12345"));
		assertEquals("", AppGlobals.FormatPhoneNumber(""));
	}
}
