/*
 * Exercises sign-in and the screens around it: where the app goes after login from different home
 * buttons, the answers for bad credentials and inactive policies, remember-me, the forgot-password
 * flow, and the policy check made when a stopped screen comes back. A successful login finishes
 * the Login screen with RESULT_OK. Device.returnTo hands that result to the screen that opened it,
 * which then moves on. The accounts differ in their policies, so session contents such as the
 * selected policy id differ between them.
 */
package com.gardanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void signingInFromClaimsCenterFillsTheSessionAndOpensTheClaimsCenter() {
		Activity home = Device.launch();
		Activity login = Device.login(home, R.id.claims_center_btn, "ann@example.com", "ann123");

		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		AppSession session = (AppSession) Device.app();
		assertEquals(1, session.getPolicyDetailList().size());
		assertEquals("GARD1001011", session.getPolicyDetailListSort().get(0).policyNumber);
		assertEquals("101", session.getSelectedPolicyId());
		assertEquals(2, session.getPolicyVehicleList().size());
		assertEquals("5551234567", session.getPartyPhone().get("101").getProperty(3));
		assertEquals("San Francisco", session.getPartyAddress().get("101").getProperty(5));
		assertEquals("ann@example.com", session.getCustomerEmailAddress());

		// Home moves on only after it receives the login result, which returnTo delivers.
		Device.returnTo(home, login);
		assertTrue(Device.next() instanceof ClaimsCenter);
	}

	@Test
	public void signingInFromPolicyInfoOpensThePolicyInfoPage() {
		Activity home = Device.launch();
		Activity login = Device.login(home, R.id.policy_info_btn, "bob@example.com", "bob123");
		Device.returnTo(home, login);

		assertTrue(Device.next() instanceof PolicyInfoPage);
		AppSession session = (AppSession) Device.app();
		assertEquals(4, session.getPolicyDetailList().size());
		assertNull(session.getSelectedPolicyId());
	}

	@Test
	public void signInAnswersForWrongPasswordExpiredCancelledAndNoActivePolicy() {
		Activity home = Device.launch();
		Activity login = Device.login(home, R.id.claims_center_btn, "ann@example.com", "wrong");
		assertNull(Device.alert());
		assertFalse(login.isFinishing());
		assertFalse(((AppSession) Device.app()).isUserAuthenticated());

		Device.type(login, R.id.txtEmailAddress, "dave@example.com");
		Device.type(login, R.id.txtPassword, "dave123");
		Device.click(login, R.id.Login_button);
		assertEquals(login.getString(R.string.POLICY_EXPIRED), Device.alertMessage());
		Device.alert().dismiss();

		Device.type(login, R.id.txtEmailAddress, "erin@example.com");
		Device.type(login, R.id.txtPassword, "erin123");
		Device.click(login, R.id.Login_button);
		assertEquals(login.getString(R.string.POLICY_CANCELED), Device.alertMessage());
		Device.alert().dismiss();

		Device.type(login, R.id.txtEmailAddress, "fay@example.com");
		Device.type(login, R.id.txtPassword, "fay123");
		Device.click(login, R.id.Login_button);
		assertEquals(login.getString(R.string.NO_ACTIVE_POLICIES), Device.alertMessage());
		assertFalse(login.isFinishing());
	}

	@Test
	public void rememberMeKeepsTheEmailForTheNextLogin() {
		Activity home = Device.launch();
		Device.click(home, R.id.claims_center_btn);
		Activity login = Device.next();
		Device.type(login, R.id.txtEmailAddress, "ann@example.com");
		((CheckBox) login.findViewById(R.id.cbRememberMe)).setChecked(true);
		Device.type(login, R.id.txtPassword, "wrong");
		Device.click(login, R.id.Login_button);

		Device.click(home, R.id.claims_center_btn);
		Activity again = Device.next();
		assertEquals("ann@example.com", ((TextView) again.findViewById(R.id.txtEmailAddress)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.cbRememberMe)).isChecked());

		((CheckBox) again.findViewById(R.id.cbRememberMe)).setChecked(false);
		Device.click(again, R.id.Login_button);
		Device.click(home, R.id.claims_center_btn);
		assertEquals("", ((TextView) Device.next().findViewById(R.id.txtEmailAddress)).getText().toString());
	}

	@Test
	public void forgotPasswordSetsANewPasswordThatSignsIn() {
		Activity home = Device.launch();
		Device.click(home, R.id.claims_center_btn);
		Activity login = Device.next();
		Device.click(login, R.id.txRememberMe);
		assertEquals(login.getString(R.string.FORGOT_PASSWORD_INVALID_EMAIL), Device.alertMessage());
		Device.type(login, R.id.txtEmailAddress, "nobody@example.com");
		Device.click(login, R.id.txRememberMe);
		assertEquals(login.getString(R.string.FORGOT_PASSWORD_INVALID_EMAIL), Device.alertMessage());

		Device.type(login, R.id.txtEmailAddress, "bob@example.com");
		Device.click(login, R.id.txRememberMe);
		Activity forgot = Device.next();
		assertTrue(forgot instanceof ForgotPassword);
		Device.type(forgot, R.id.txt_last_name, "Smith");
		Device.type(forgot, R.id.txt_ssn, "0000");
		Device.click(forgot, R.id.continue_btn);
		assertEquals(forgot.getString(R.string.FORGOT_PASSWORD_INVALID_NAMESSN), Device.alertMessage());
		Device.type(forgot, R.id.txt_ssn, "8765");
		Device.click(forgot, R.id.continue_btn);

		Activity confirm = Device.next();
		assertTrue(confirm instanceof ConfirmPassword);
		// Three matching characters fail the length rule, and four matching characters are
		// accepted.
		Device.type(confirm, R.id.txt_new_password, "abc");
		Device.type(confirm, R.id.txt_confirm_password, "abc");
		Device.click(confirm, R.id.save_and_continue_btn);
		assertEquals(confirm.getString(R.string.PASSWORD_LENGTH_MATCHED), Device.alertMessage());
		Device.type(confirm, R.id.txt_confirm_password, "abcd");
		Device.click(confirm, R.id.save_and_continue_btn);
		assertEquals(confirm.getString(R.string.PASSWORD_NOT_MATCHED), Device.alertMessage());
		Device.type(confirm, R.id.txt_new_password, "abcd");
		Device.click(confirm, R.id.save_and_continue_btn);
		assertEquals(confirm.getString(R.string.PASSWORD_UPDATED), Device.alertMessage());
		Device.press(Device.alert(), DialogInterface.BUTTON_NEUTRAL);
		// Results are handed back confirm first, then forgot, so each screen receives its child's
		// result in turn before the new password is tried.
		Device.returnTo(forgot, confirm);
		assertTrue(forgot.isFinishing());
		Device.returnTo(login, forgot);

		Device.type(login, R.id.txtPassword, "abcd");
		Device.click(login, R.id.Login_button);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void comingBackToAStoppedScreenChecksThatAllPoliciesAreActive() {
		Activity home = Device.launch();
		Activity center = Device.signIn(home, "bob@example.com", "bob123");
		// The full pause, stop, restart, start, resume sequence runs, so every callback of a
		// return from a stopped state fires.
		Device.controller(center).pause().stop().restart().start().resume();
		assertTrue(center.isFinishing());
		assertFalse(((AppSession) Device.app()).isUserAuthenticated());
		Activity login = Device.next();
		assertTrue(login instanceof Login);
		assertEquals("homepage", login.getIntent().getStringExtra("resume"));

		Device.type(login, R.id.txtEmailAddress, "ann@example.com");
		Device.type(login, R.id.txtPassword, "ann123");
		Device.click(login, R.id.Login_button);
		home = Device.next();
		assertTrue(home instanceof Home);
		Device.click(home, R.id.claims_center_btn);
		center = Device.next();
		Device.controller(center).pause().stop().restart().start().resume();
		assertFalse(center.isFinishing());
		assertNull(Device.nextIntent());
	}
}
