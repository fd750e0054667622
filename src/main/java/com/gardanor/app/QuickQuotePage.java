/*
 * Collects a ZIP code and email for a quick insurance quote, checks them on the device, then posts
 * them to the quote server and routes the user by the reply. Tapping continue runs a changeLayout
 * task. Its onPreExecute shows a progress dialog, and doInBackground reads both fields, validates
 * them and calls ValidateZip. It then stores the inputs, state code and load id in the AppSession
 * before opening either the details screen or the not-qualified screen. Its onPostExecute closes
 * the dialog and shows an alert for any input error code. The logo returns home and the call link
 * offers to open the dialer.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.qqClient.QQClient;
import com.gardanor.app.qqClient.QQRequest;

public class QuickQuotePage extends BaseActivity {

	/**
	 * These hold the last entered ZIP and email; doInBackground overwrites them on every continue
	 * tap, and being static they outlive this activity instance.
	 */
	public static String strZipcode = "";
	public static String strEmailAddres = "";
	private ProgressDialog dialogLoading;

	/**
	 * Raw server reply from the last ValidateZip call, reset to empty before each check;
	 * onPostExecute takes its own parameter of the same name, not this field.
	 */
	private String result;

	/**
	 * Each tap starts a new changeLayout task because an AsyncTask instance can run only once; the
	 * "ok" argument selects the validation branch in doInBackground.
	 */
	private View.OnClickListener mQQContinueListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {

			try {
				new changeLayout().execute("ok");
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}

		}
	};

	/**
	 * Shared by the logo and call views and dispatched on view id; taps from any other view fall
	 * through the switch and do nothing.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.logo_btn:
				startActivity(new Intent(QuickQuotePage.this, Home.class));
				break;
			case R.id.quote_giveusacall:
				CreateDialAlert(QuickQuotePage.this, "1-800-555-0100",
						"Dial (800) 555-0100");
				break;
			}

		}

	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickquotepage);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"GardanorBryant-Bold.otf");
		TextView tv1 = (TextView) findViewById(R.id.header_quickquotepage);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("just fill<br>in the blanks"));

		// Without a network the screen still loads and the listeners are still attached; the user
		// only sees a warning.
		if (AppGlobals.ValidateNetwork(QuickQuotePage.this) == false) {
			CreateValidationAlert(QuickQuotePage.this, getResources()
					.getString(R.string.NO_NETWORK_FEATURE));
		}
		final Button qqContinue = (Button) findViewById(R.id.quote_continue_btn);
		qqContinue.setOnClickListener(mQQContinueListener);

		final ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);

		final TextView btnCall = (TextView) findViewById(R.id.quote_giveusacall);
		btnCall.setOnClickListener(mClickListener);
	}

	/**
	 * Shows a one-button message dialog; the OK listener is empty because the dialog closes by
	 * itself when its button is tapped. It is static, so it works with any Context.
	 */
	public static void CreateValidationAlert(Context c, String strAlertMsg) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(c);

		alertbox.setMessage(strAlertMsg);

		alertbox.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertbox.show();
	}

	/**
	 * Sends the ZIP and email as POST parameters with name=ValidateZip and returns the reply read
	 * after execute. It is called from doInBackground, so the request runs on the background
	 * thread. The reply is parsed as "state code,load id", for example "CA,12345".
	 */
	private String ValidateZip(String strZipCode, String strEmailAddress) {
		QQRequest request = QQClient.getInstance().createRequest();
		request.setUrl("https://mobile.quotes.example/IPhoneWebUI/QuickQuote/RequestXml.aspx");
		request.setMethod("POST");
		request.addParam("name", "ValidateZip");
		request.addParam("zip", strZipCode);
		request.addParam("email", strEmailAddress);
		request.execute();
		String message = request.getResult();
		return message;

	}

	private void textButton() {

		TextView txtRemarkShopping = (TextView) findViewById(R.id.remark_shopping);
		SpannableString textlink = new SpannableString(
				"If you are shopping for a 1-car, 1-driver policy. You can get a fast and easy quote here. If you are currently insured with us or would like a quote for multiple cars and drivers, give us a call.");

		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				CreateDialAlert(QuickQuotePage.this, "1-800-555-0100",
						"Dial (800) 555-0100");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// override updateDrawState
				ds.setUnderlineText(false); // set to false to remove underline
			}
		};

		// Characters 180 to 194 (end exclusive) of the literal above become a blue link; the
		// indices are tied to that exact sentence, so editing it moves which words are clickable.
		textlink.setSpan(clickableSpan, 180, 194, 0);
		textlink.setSpan(new ForegroundColorSpan(Color.rgb(51, 153, 255)), 180,
				194, 0);
		// LinkMovementMethod is what lets the ClickableSpan receive taps; without it the span
		// would only change colour.
		txtRemarkShopping.setMovementMethod(LinkMovementMethod.getInstance());
		txtRemarkShopping.setText(textlink, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Asks before opening the dialer. The dialog is not cancelable, so back and outside taps leave
	 * it open. Yes opens the phone app with tel:1-800-555-0100 filled in but does not place the
	 * call, and No closes it.
	 */
	public void CreateDialAlert(Context c, final String strNumber,
			final String strTitle) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
		alertbox.setTitle(strTitle);
		String Alert = "Dial Acme Insurance at " + strNumber
				+ ".\nWould you like to continue?";
		alertbox.setMessage(Alert);
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						QuickQuotePage.this
								.startActivityForResult(new Intent(
										Intent.ACTION_DIAL,
										Uri.parse("tel:" + strNumber)), 0);
					}
				}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		alertbox.show();

	}

	@Override
	public void onResume() {
		// Logs a page view on every resume, so returning from the details screen counts again.
		tracker.trackPageView("/QuickQuoteHome");
		super.onResume();
	}

	/**
	 * Runs the quote check off the UI thread; the returned String is either an error code for
	 * onPostExecute or the input argument when no alert is needed.
	 */
	private class changeLayout extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			dialogLoading = ProgressDialog.show(QuickQuotePage.this, "",
					"Loading. Please wait...", true);
		}

		@Override
		protected String doInBackground(String... params) {

			// Only "ok" triggers validation; any other argument is returned unchanged and shows no
			// alert.
			if (params[0].equals("ok")) {

				final EditText txtZipcode = (EditText) findViewById(R.id.txt_quickquote_zipcode);

				final EditText txtEmailAddress = (EditText) findViewById(R.id.txt_quickquote_email);

				strZipcode = txtZipcode.getText().toString();
				strEmailAddres = txtEmailAddress.getText().toString();
				result = "";

				// A 5-character ZIP with a valid email goes to the server; other input returns an
				// error code. For example "9021" with a valid email returns "nozip", while
				// "902101" with a valid email reaches the final else and returns "noemailzip".
				if (strZipcode.length() == 5
						&& AppGlobals.validateEmailAddress(strEmailAddres)) {
					result = ValidateZip(strZipcode, strEmailAddres);
					// The inputs are stored in the session only after the server call, so later
					// quick quote screens can read them.
					AppSession appSession = ((AppSession) getApplicationContext());
					appSession.setQQZipcode(strZipcode);
					appSession.setQQEmailAddress(strEmailAddres);
					// A reply of "CA,12345\n" splits into {"CA", "12345\n"}, while "DNQ" gives one
					// element and goes to the not-qualified screen. A reply made only of commas
					// splits into no elements, and then neither screen opens.
					String tempCode[] = result.split(",");
					// tempCode[0] state code, tempCode[1] load id
					if (tempCode.length > 0) {
						// A DNQ state code, a "We cannot" message or any other answer without a
						// load id sends the user to the not-qualified screen.
						if ((tempCode[0].toUpperCase()
								.contains("DNQ"))
								|| (result.contains("We cannot")) || tempCode.length < 2) {
							startActivityForResult(new Intent(
									QuickQuotePage.this, quickquotednq.class),
									0);
						} else {

							appSession.setQQStatecode(tempCode[0]);
							// The newline and surrounding spaces are stripped, so "12345\n" is
							// stored as "12345".
							String LoadId = tempCode[1].replace("\n", "").trim();
							appSession.setQQLoadId(LoadId);
							startActivityForResult(new Intent(
									QuickQuotePage.this,
									QuickQuoteDetails.class), 0);
						}
					}

				} else if (strZipcode.length() == 5
						&& !AppGlobals.validateEmailAddress(strEmailAddres)) {
					return "noemail";
				} else if (strZipcode.length() < 5
						&& AppGlobals.validateEmailAddress(strEmailAddres)) {
					return "nozip";
				} else {
					return "noemailzip";
				}
			}
			// Reached after a server check, so onPostExecute receives "ok" and shows no alert;
			// navigation has already started above.
			return params[0];
		}

		// Called once the background activity has completed
		@Override
		protected void onPostExecute(String result) {

			// The loading dialog is closed first in every outcome, before any alert appears.
			dialogLoading.cancel();

			if (result.equals("noemail")) {
				QuickQuotePage.this.CreateValidationAlert(
						QuickQuotePage.this,
						getResources().getString(R.string.NO_EMAILADDRESS));
			}
			if (result.equals("nozip")) {
				QuickQuotePage.this.CreateValidationAlert(QuickQuotePage.this,
						getResources().getString(R.string.NO_ZIPCODE));
			}
			if (result.equals("noemailzip")) {
				QuickQuotePage.this.CreateValidationAlert(QuickQuotePage.this,
						getResources().getString(R.string.NO_ZIPCODE_EMAILADDRESS));
			}
		}
	}
}
