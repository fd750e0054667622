/*
 * Checks a last name and SSN value for the email address held in AppSession as part of password
 * recovery. The Continue button starts changeLayout, which raises progress dialog 0 and validates
 * through WCFServiceCall in the background. On success it stores the returned security token and
 * opens ConfirmPassword with request code 2. onPostExecute closes the dialog and alerts on
 * failure, and onActivityResult closes this screen with RESULT_OK once ConfirmPassword reports
 * success.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;

public class ForgotPassword extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forgotpassword);

		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"GardanorBryant-Bold.otf");
		TextView tv1 = (TextView) findViewById(R.id.header_forgotpassword);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("just to be safe"));

		// The network check only warns; the form stays usable and the service call is still
		// attempted on Continue.
		if (!AppGlobals.ValidateNetwork(this)) {
			CreateValidationAlert(this,
					getResources().getString(R.string.NO_NETWORK_FEATURE));
		}

		Button btnContinue = (Button) findViewById(R.id.continue_btn);
		btnContinue.setOnClickListener(mClickListener);

		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);

	}

	/**
	 * Looked up inside doInBackground on each run rather than in onCreate.
	 */
	EditText txtLastName;
	EditText txtSSN;

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.continue_btn:
				new changeLayout().execute(1);
				break;
			case R.id.logo_btn:
				Intent j = new Intent(ForgotPassword.this, Home.class);
				startActivity(j);
				break;
			}
		}
	};

	private String ValidateLastNameAndSSN(String emailAddress,
			String lastName, String last4SSN) {
		// Built without a security token; doInBackground treats a null or one-character reply as a
		// rejection and anything longer as the new token.
		WCFServiceCall w = new WCFServiceCall();
		return w.ValidateLastNameAndSSN(emailAddress, lastName, last4SSN);

	}

	private class changeLayout extends AsyncTask<Integer, Void, Integer> {
		protected void onPreExecute() {
			ForgotPassword.this.showDialog(0);
		}

		/**
		 * Returns 0 when validation passed (ConfirmPassword already started) or when params[0]
		 * isn't 1, 1 when the service rejected the pair, and 2 when either field was empty.
		 */
		protected Integer doInBackground(Integer... params) {
			String strLastName;
			String strSSN;

			if (params[0] == 1) {
				txtLastName = (EditText) findViewById(R.id.txt_last_name);
				txtSSN = (EditText) findViewById(R.id.txt_ssn);
				strLastName = txtLastName.getText().toString().trim();
				strSSN = txtSSN.getText().toString().trim();

				if (strLastName.length() > 0 && strSSN.length() > 0) {
					AppSession appSession = ((AppSession) getApplicationContext());
					String emailAddress = appSession.getCustomerEmailAddress();

					String securityToken = ValidateLastNameAndSSN(
							emailAddress, strLastName, strSSN);
					if (securityToken != null && securityToken.length() > 1) {
						appSession.setSecurityToken(securityToken);
						Intent i = new Intent(ForgotPassword.this,
								com.gardanor.app.ConfirmPassword.class);
						startActivityForResult(i, 2);
					} else {
						return 1; // Last name and SSN not validated
					}
				} else {
					return 2; // Last name or SSN empty
				}
			}
			return 0; // no errors
		}

		/**
		 * Codes 1 and 2 show the same message; 0 shows nothing, leaving any started
		 * ConfirmPassword in front.
		 */
		protected void onPostExecute(Integer result) {
			ForgotPassword.this.dismissDialog(0);
			switch (result) {
			case 1:
				ShowAlert(R.string.FORGOT_PASSWORD_INVALID_NAMESSN);
				break;
			case 2:
				ShowAlert(R.string.FORGOT_PASSWORD_INVALID_NAMESSN);
				break;
			}
		}
	}

	public void ShowAlert(int messageId) {
		new AlertDialog.Builder(this).setMessage(messageId)
				.setPositiveButton("OK", null).show();
	}

	/**
	 * Only request code 2 with RESULT_OK is acted on: this screen passes RESULT_OK back to its own
	 * caller and closes, so the user doesn't land on the recovery form again. Any other result
	 * leaves the form open for another try.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * Logs a page view each time the screen comes to the front, including after returning from
	 * ConfirmPassword.
	 */
	public void onResume() {
		tracker.trackPageView("/ForgotPassword"); 
		super.onResume();
	}

}
