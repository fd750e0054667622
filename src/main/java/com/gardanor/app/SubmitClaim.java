/*
 * Lets the user choose a loss type for a new claim and then go on, call the claims line, or return
 * home. Every loss-type radio button shares one listener that shows only the explanation text for
 * the chosen option. The continue button appears only for glass damage. Navigation to the loss
 * detail screen or to Home goes through the changeLayout AsyncTask, which shows dialog 0 while it
 * runs.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;

import java.text.Collator;
import java.util.Locale;

/**
 * Submit a claim class
 */
public class SubmitClaim extends BaseActivity {

	/**
	 * Called when the activity is first created.
	 * 
	 *@param savedInstanceState
	 * Bundle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.submitclaim);

		// Loads the bold typeface from the app assets for the header.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"GardanorBryant-Bold.otf");

		TextView tv1 = (TextView) findViewById(R.id.header_submitclaim);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("file a new claim"));

		Button btnContinuePhone = (Button) findViewById(R.id.continue_phone_btn);
		btnContinuePhone.setOnClickListener(mClickListener);

		// validate network
		if (AppGlobals.ValidateNetwork(this) == false) {
			// A missing network only raises an alert; the screen is still set up.
			CreateValidationAlert(this,
					getResources().getString(R.string.NO_NETWORK_FEATURE));
		}

		// call claims button click listener
		ImageButton btnCallClaims = (ImageButton) findViewById(R.id.call_claims_btn);
		btnCallClaims.setOnClickListener(mClickListener);

		// radio button listeners
		RadioButton radio1 = (RadioButton) findViewById(R.id.option1);
		// All six radio buttons share radio_other_listener, which matches the clicked button's
		// label.
		radio1.setOnClickListener(radio_other_listener);

		RadioButton radio2 = (RadioButton) findViewById(R.id.option2);
		radio2.setOnClickListener(radio_other_listener);

		RadioButton radio3 = (RadioButton) findViewById(R.id.option3);
		radio3.setOnClickListener(radio_other_listener);

		RadioButton radio4 = (RadioButton) findViewById(R.id.option4);
		radio4.setOnClickListener(radio_other_listener);

		RadioButton radio5 = (RadioButton) findViewById(R.id.option5);
		radio5.setOnClickListener(radio_other_listener);

		RadioButton radio6 = (RadioButton) findViewById(R.id.option6);
		radio6.setOnClickListener(radio_other_listener);

		// back to home button
		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
	}

	/**
	 * Shows the continue button when the clicked radio is checked and hides it otherwise.
	 */
	private View.OnClickListener radio_listener = new View.OnClickListener() {
		public void onClick(View v) {
			// Perform action on clicks, depending on which button was clicked.
			RadioButton rb = (RadioButton) v;
			Button btnContinuePhone = (Button) findViewById(R.id.continue_phone_btn);

			if (rb.isChecked()) {
				btnContinuePhone.setVisibility(1);
			} else {
				btnContinuePhone.setVisibility(View.GONE);
			}
		}
	};

	private View.OnClickListener radio_other_listener = new View.OnClickListener() {
		public void onClick(View v) {
			// Perform action on clicks, depending on which button was clicked.
			RadioButton rb = (RadioButton) v;
			Collator usCollator = Collator.getInstance(Locale.US);
			// IDENTICAL strength makes the compare exact, down to case and accents, so each label
			// below, including its leading space, must match the layout text.
			usCollator.setStrength(Collator.IDENTICAL);

			// get buttons
			Button btnContinuePhone = (Button) findViewById(R.id.continue_phone_btn);

			TextView text1 = (TextView) findViewById(R.id.txt_option1);
			TextView text2 = (TextView) findViewById(R.id.txt_option2);
			TextView text3 = (TextView) findViewById(R.id.txt_option3);
			TextView text4 = (TextView) findViewById(R.id.txt_option4);
			TextView text5 = (TextView) findViewById(R.id.txt_option5);
			TextView text6 = (TextView) findViewById(R.id.txt_option6);

			// Hides all six explanations first, so at most one shows after the matches below.
			text1.setVisibility(View.GONE);
			text2.setVisibility(View.GONE);
			text3.setVisibility(View.GONE);
			text4.setVisibility(View.GONE);
			text5.setVisibility(View.GONE);
			text6.setVisibility(View.GONE);

			if (usCollator.compare(rb.getText(), " Collision") == 0) {
				text1.setVisibility(1);
			}
			if (usCollator.compare(rb.getText(), " Emergency road service") == 0) {
				text2.setVisibility(1);
			}

			if (usCollator.compare(rb.getText(), " Fire") == 0) {
				text3.setVisibility(1);
			}

			// Only " Glass damage only" shows the continue button; every other label hides it.
			if (usCollator.compare(rb.getText(), " Glass damage only") == 0) {
				text4.setVisibility(1);
				btnContinuePhone.setVisibility(1);
			} else {
				btnContinuePhone.setVisibility(View.GONE);
			}

			if (usCollator.compare(rb.getText(), " Natural disaster") == 0) {
				text5.setVisibility(1);
			}

			if (usCollator.compare(rb.getText(), " Theft or vandalism") == 0) {
				text6.setVisibility(1);
			}
		}
	};

	/**
	 * handle intents for button clicks
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.continue_phone_btn:
				// 1 opens the loss cause detail screen for a result; 2 opens Home (see
				// doInBackground).
				new changeLayout().execute(1);
				break;
			case R.id.call_claims_btn:
				CreateDialAlert("1-800-555-0100", "Dial (800) 555-0100");
				break;

			case R.id.logo_btn:
				new changeLayout().execute(2);
				break;
			}
		}
	};

	/**
	 * create dial alert
	 * 
	 *@param strNumber
	 *            Phone Number to dial
	 *@param strTitle
	 *            Screen title
	 */
	public void CreateDialAlert(final String strNumber, String strTitle) {
		// create the dialog
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle(strTitle);

		// msg
		String Alert = "Dial Example Insurer at " + strNumber
				+ ".\nWould you like to continue?";

		// set message
		alertbox.setMessage(Alert);
		// The dialog can't be dismissed with back; the user must choose Yes or No.
		alertbox.setCancelable(false);

		// yes oncklick
		alertbox.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// Opens the dialer with the number filled in; the user still places the
						// call.
						startActivityForResult(new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + strNumber)), 0);

					}
				});

		// no OnClick
		alertbox.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});

		// show alert box
		alertbox.show();
	}

	/**
	 * resume
	 */
	@Override
	public void onResume() {
		// Records the page view under "/SubmitaClaim" on each resume.
		tracker.trackPageView("/SubmitaClaim");
		super.onResume();
	}

	/**
	 * AsyncTask to handle UI thread
	 */
	private class changeLayout extends AsyncTask<Integer, Void, Integer> {

		// show dialog
		@Override
		protected void onPreExecute() {
			// Dialog id 0 is shown here and dismissed in onPostExecute, so the two ids must stay
			// the same.
			showDialog(0);
		}

		// perform action
		protected Integer doInBackground(Integer... params) {

			// params[0] picks the destination: 1 goes to LossCauseDetail, 2 goes to Home, and any
			// other value starts nothing.
			if (params[0] == 1) {
				startActivityForResult(new Intent(SubmitClaim.this,
						LossCauseDetail.class), 0);
			}

			if (params[0] == 2)
				startActivity(new Intent(SubmitClaim.this, Home.class));

			// The result is ignored; onPostExecute only dismisses the dialog.
			return 0;
		}

		/**
		 * dismiss dialog
		 */
		protected void onPostExecute(Integer result) {
			dismissDialog(0);
		}

	}
}
