/*
 * Info screen whose buttons open a web page or the EULA, or offer to dial the company number.
 * clicked maps each view id to a page key and runs changeLayout. That task shows a loading dialog,
 * passes the key through doInBackground unchanged, and in onPostExecute starts ShowWebView with
 * the key as pagename (or EULA for "eula") before closing the dialog. The web view intent is
 * created in clicked and kept in iWebView for onPostExecute to use. The logo returns to Home.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.gardanor.app.common.BaseActivity;

public class Infopage extends BaseActivity  {

	private Intent iWebView;
	private ProgressDialog dialogLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infopage);

		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
	}

	public void clicked(View view) {
		// A new intent is made on every click, so only this click's pagename is set. A second tap
		// before the first task finishes replaces the intent that the first task will launch.
		iWebView = new Intent(this, ShowWebView.class);
		switch (view.getId()) {
		case R.id.facebook_btn:
			new changeLayout().execute(new String[] { "facebook" });
			break;
		case R.id.twitter_btn:
			new changeLayout().execute(new String[] { "twitter" });
			break;
		case R.id.youtube_btn:
			new changeLayout().execute(new String[] { "youtube" });
			break;
		case R.id.flicker_btn:
			new changeLayout().execute(new String[] { "flicker" });
			break;
		case R.id.term_of_use_link:
			new changeLayout().execute(new String[] { "terms" });
			break;
		case R.id.privacy_and_security_link:
			new changeLayout().execute(new String[] { "privacy" });
			break;
		case R.id.eula_link:
			new changeLayout().execute(new String[] { "eula" });
			break;
		case R.id.policy_call_btn:

			CreateDialAlert("1-800-GARDANOR","Dial (800) GARDANOR");
			break;
		case R.id.report_claim_btn:

			CreateDialAlert("1-800-GARDANOR","Dial (800) GARDANOR");
			break;
		case R.id.free_quote_btn:
			CreateDialAlert("1-800-GARDANOR","Dial (800) GARDANOR");
			break;
		}
	}

	/**
	 * Not cancelable. Yes opens the dialer via ACTION_DIAL, which fills in a number without
	 * placing a call; No closes the prompt.
	 */
	public void CreateDialAlert(String strNumber,String strTitle) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle(strTitle);
		String Alert = "Dial Gardanor at " + strNumber + ".\nWould you like to continue?";
		alertbox.setMessage(Alert);
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,	int id) {
				startActivityForResult(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + "1-800-378-7262")),	0);
			}
		})
		.setNegativeButton("No",	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});
		alertbox.show();
	}

	@Override
	public void onResume() {
	
		super.onResume();
		tracker.trackPageView("/AccidentResourcesHome");
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.logo_btn:
				startActivity(new Intent(Infopage.this, Home.class));
				break;
			default:
				break;
			}
		}
	};

	private class changeLayout extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// The loading dialog is indeterminate and stays up until onPostExecute cancels it.
			dialogLoading = ProgressDialog.show(Infopage.this, "",
					"Loading. Please wait...", true);
		}

		@Override
		protected String doInBackground(String... params) {
			if (params[0].equals("ok")) {
				startActivityForResult(new Intent(Infopage.this,
						QuickQuotePremium.class), 0);
			}
			// The key comes back unchanged; onPostExecute, which runs on the UI thread, does the
			// activity launch.
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {

			// Each web key sets pagename to the key itself before launching. A key that matches
			// none of these checks only closes the dialog.
			if (result.equals("facebook")) {
				iWebView.putExtra("pagename", "facebook");
				startActivityForResult(iWebView, 0);
			}
			if (result.equals("twitter")) {
				iWebView.putExtra("pagename", "twitter");
				startActivityForResult(iWebView, 0);
			}
			if (result.equals("youtube")) {
				iWebView.putExtra("pagename", "youtube");
				startActivityForResult(iWebView, 0);
			}
			if (result.equals("flicker")) {
				iWebView.putExtra("pagename", "flicker");
				startActivityForResult(iWebView, 0);
			}

			if (result.equals("terms")) {
				iWebView.putExtra("pagename", "terms");
				startActivityForResult(iWebView, 0);
			}
			if (result.equals("privacy")) {
				iWebView.putExtra("pagename", "privacy");
				startActivityForResult(iWebView, 0);
			}
			// "eula" opens the EULA activity rather than the web view.
			if (result.equals("eula"))
				startActivityForResult(new Intent(Infopage.this, EULA.class), 0);

			dialogLoading.cancel();
		}
	}
}
