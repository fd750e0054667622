/*
 * Displays one web page inside a WebView, chosen by the "pagename" extra of the starting intent.
 * Coverages and ID card pages force landscape, show a disclaimer dialog, and load a server URL
 * carrying the session's security token. Social and legal pages show table01 and load a fixed URL
 * from Constants. The back key first steps back through the WebView history, and the logo button
 * returns to Home.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TableLayout;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.AppWebViewClient;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.Constants;

/**
 * ShowWebView Activity class
 */
public class ShowWebView extends BaseActivity {

	/**
	 * Set in onCreate and read by onKeyDown, so it must be assigned before any key handling.
	 */
	WebView webview;

	/**
	 * Called when the activity is first created.
	 * 
	 *@param savedInstanceState
	 * Bundle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);

		webview = (WebView) findViewById(R.id.webview);

		// Installed before any loadUrl call, so every page load below goes through this client.
		webview.setWebViewClient(new AppWebViewClient());

		// back to home button
		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Matching ignores case, so "Facebook" and "facebook" both select the same page.
			String value = extras.getString("pagename");

			if (value.compareToIgnoreCase("coverages") == 0) {
				// force landscape
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				// The coverages branch forces landscape, and getCoveragesURL also shows its
				// disclaimer dialog as a side effect before the page loads.
				webview.loadUrl(getCoveragesURL());
			} else if (value.compareToIgnoreCase("facebook") == 0) {
				// Each social or legal page makes table01 visible before loading its fixed URL.
				TableLayout tableLayout = (TableLayout) findViewById(R.id.table01);
				tableLayout.setVisibility(View.VISIBLE);
				webview.loadUrl(Constants.FacebookURL);
			} else if (value.compareToIgnoreCase("twitter") == 0) {
				TableLayout tableLayout = (TableLayout) findViewById(R.id.table01);
				tableLayout.setVisibility(View.VISIBLE);
				webview.loadUrl(Constants.TwitterURL);
			} else if (value.compareToIgnoreCase("youtube") == 0) {
				TableLayout tableLayout = (TableLayout) findViewById(R.id.table01);
				tableLayout.setVisibility(View.VISIBLE);
				webview.loadUrl(Constants.YouTubeURL);
			} else if (value.compareToIgnoreCase("flicker") == 0) {
				TableLayout tableLayout = (TableLayout) findViewById(R.id.table01);
				tableLayout.setVisibility(View.VISIBLE);
				webview.loadUrl(Constants.FlickerURL);
			} else if (value.compareToIgnoreCase("terms") == 0) {
				TableLayout tableLayout = (TableLayout) findViewById(R.id.table01);
				tableLayout.setVisibility(View.VISIBLE);
				webview.loadUrl(Constants.TermsofUseURL);
			} else if (value.compareToIgnoreCase("privacy") == 0) {
				TableLayout tableLayout = (TableLayout) findViewById(R.id.table01);
				tableLayout.setVisibility(View.VISIBLE);
				webview.loadUrl(Constants.PrivacyURL);
			} else {
				// force landscape
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				// Any pagename not matched above falls through to the ID card page.
				webview.loadUrl(getIDCardURL());
			}
		} else {
			// force landscape
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// With no extras at all, the ID card page is shown as well.
			webview.loadUrl(getIDCardURL());
		}
	}

	/**
	 * handle intents for button clicks
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.logo_btn:
				startActivity(new Intent(ShowWebView.this, Home.class));
				break;
			}
		}
	};

	/**
	 * handle back button press
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back moves through the WebView's own history while it has any; only then does the key
		// reach the activity's default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Show the disclaimer and build the ID card URL
	 */
	private String getIDCardURL() {
		// Shows the ID card disclaimer, then returns the URL; the dialog is not modal for the
		// load, so the page loads behind it. The empty OK listener just lets the button close the
		// dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("");
		alertDialog.setIcon(0);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.disclaimerwindow,
				(ViewGroup) findViewById(R.id.layout_root));
		alertDialog.setView(layout);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// show alert box
		alertDialog.show();

		// ID card URL
		final String strURL = AppGlobals.ServerURL(Constants.IDCardURL);

		// string builder
		StringBuilder strWebLoc = new StringBuilder();
		strWebLoc = strWebLoc.append(strURL);

		AppSession appSession = (AppSession) this.getApplicationContext();
		// add security_token and policy id.
		strWebLoc.append("&wp7_security=" + appSession.getSecurityToken()
				+ "&policyId=" + appSession.getSelectedPolicyId());

		return strWebLoc.toString();
	}

	/**
	 * Show the disclaimer and build the coverages URL
	 */
	private String getCoveragesURL() {

		// show alert box
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("");
		alertDialog.setIcon(0);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.coveragedisclaimer,
				(ViewGroup) findViewById(R.id.layout_root));
		alertDialog.setView(layout);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();

		// Coverages URL
		final String strURL = AppGlobals.ServerURL(Constants.CoveragesURL);

		// string builder
		StringBuilder strWebLoc = new StringBuilder();
		strWebLoc = strWebLoc.append(strURL);

		AppSession appSession = (AppSession) this.getApplicationContext();
		// add security_token
		strWebLoc.append("&wp7_security=" + appSession.getSecurityToken());

		return strWebLoc.toString();
	}

}
