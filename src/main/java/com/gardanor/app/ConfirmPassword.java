/*
 * Lets a signed-in user set a new password: onCreate wires the save button to a listener that
 * reads and checks both fields, then sends the password to the web service through
 * SaveNewPassword. A server reply of "true" shows a confirmation whose OK button ends the activity
 * with RESULT_OK. Every other outcome shows a one-button message through ShowAlert and leaves the
 * user on this screen. The logo button opens Home.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;

public class ConfirmPassword extends BaseActivity {

	EditText txtNewPassword;
	EditText txtConfirmPassword;

	/**
	 * The fields are looked up on every click rather than in onCreate, so txtNewPassword and
	 * txtConfirmPassword stay null until the first click.
	 */
	private View.OnClickListener mSavePasswordAndContinue = new View.OnClickListener() {
		public void onClick(View v) {

			txtNewPassword = (EditText) findViewById(R.id.txt_new_password);
			txtConfirmPassword = (EditText) findViewById(R.id.txt_confirm_password);

			// Both values are trimmed first, so " abcd " and "abcd" count as equal, and leading or
			// trailing spaces never reach the server.
			String strNewPassword = txtNewPassword.getText().toString().trim();
			String strConfirmPassword = txtConfirmPassword.getText().toString().trim();

			if(strNewPassword.length() > 0 && strConfirmPassword.length() > 0 && strNewPassword.compareTo(strConfirmPassword) == 0) {
				
				// Only reached once both fields are non-empty and equal; "abc" gives the length
				// message, while "abcd" goes on to be saved.
				if(strNewPassword.length() < 4) {
					ShowAlert(R.string.PASSWORD_LENGTH_MATCHED);
				} else {
					
					// Runs synchronously inside the click handler; an unauthenticated session
					// yields "" and so the failure message.
					String strResult = SaveNewPassword(strNewPassword);
					if(strResult != null && strResult.length() > 0 && strResult.compareToIgnoreCase("true") == 0) {
						// Passing true makes the dialog's OK button finish this activity.
						CreateValidationAlert(ConfirmPassword.this, getResources().getString(R.string.PASSWORD_UPDATED), true);
					} else {
						ShowAlert(R.string.PASSWORD_NOT_MATCHED);
					}
				}
			} else {
				ShowAlert(R.string.PASSWORD_NOT_MATCHED);
			}	
	}
	};
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 * On Create Event
	 */
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmpassword);

		//Network Validation
		if(!AppGlobals.ValidateNetwork(ConfirmPassword.this)) {
			CreateValidationAlert(ConfirmPassword.this, getResources().getString(R.string.NO_NETWORK_FEATURE));
		}
		
		ImageButton btnSaveAndContinue = (ImageButton) findViewById(R.id.save_and_continue_btn);
		btnSaveAndContinue.setOnClickListener(mSavePasswordAndContinue);
		
		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
		
	}
	
	/*
	 * (non-Java doc)
	 * @see com.gardanor.app.common.BaseActivity.onResume()
	 * Track the page view
	 */
	public void onResume() {
		tracker.trackPageView("/EnterConfirmNewPassword");
		super.onResume();	
	}
	
	/**
	 * Returns "" without calling the service when the session is not authenticated; otherwise it
	 * returns the service reply unchanged, sending the new password along with the session's
	 * customer email address.
	 */
	private String SaveNewPassword(String strPassword) {
		AppSession as = (AppSession) getApplicationContext();
		String strResult = "";
		if (as.isUserAuthenticated()) { 				
			WCFServiceCall w = new WCFServiceCall(as.getSecurityToken());
			strResult = w.SaveNewPassword(as.getCustomerEmailAddress(), strPassword);
		}
		
		return strResult;
	}
	
	public void CreateValidationAlert(Context context, String strAlertMsg, final Boolean back){

		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);

		alertbox.setMessage(strAlertMsg);

		alertbox.setNeutralButton("ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// With back false, the OK button only dismisses the dialog.
				if(back) {
					setResult(RESULT_OK);
					finish();
				}

			}

		});

		alertbox.show();
	}

	/*
	 * Click Listener for the Logo button.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View view) {


			switch (view.getId()) {



			case R.id.logo_btn: {

				startActivity(new Intent(ConfirmPassword.this, Home.class));
				break;

			}

			}

		}

	};
	
	/*
	 * Shows a message with an OK button.
	 */
	public void ShowAlert(int messageId) {

		new AlertDialog.Builder(this)
		.setMessage(messageId)
		.setPositiveButton("OK", null)
		.show();

	}
}
