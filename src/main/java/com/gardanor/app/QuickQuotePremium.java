/*
 * Shows the quick quote's monthly premium, read from the AppSession, on a results screen. onCreate
 * sets the header text and warns when there is no network. It then prints the amount with a dollar
 * sign and wires the logo to Home and the call button to a dial confirmation. The screen only
 * reads session state and sends no requests.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;

public class QuickQuotePremium extends BaseActivity {

	/**
	 * Only the logo id is handled; other views sharing this listener would do nothing.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.logo_btn:
				startActivity(new Intent(QuickQuotePremium.this, Home.class));
				break;
			}
		}
	};
	private View.OnClickListener mQQPremiumCall = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			CreateDialAlert(QuickQuotePremium.this, "1-800-555-0101",
					"Dial (800) 555-0101");
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quoteresults);

		final Typeface tf = Typeface.createFromAsset(getAssets(),
				"GardanorBryant-Bold.otf");
		final TextView tv1 = (TextView) findViewById(R.id.header_quoteresults);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("our lowest<br>monthly price"));

		if (AppGlobals.ValidateNetwork(QuickQuotePremium.this) == false) {
			CreateValidationAlert(QuickQuotePremium.this, getResources()
					.getString(R.string.NO_NETWORK_FEATURE));
		}

		AppSession appSession = ((AppSession) getApplicationContext());

		final TextView tvPremium = (TextView) findViewById(R.id.quoteresults_ammount);
		// The amount is appended to a dollar sign as stored, for example 54.20 shows as $54.20; no
		// currency formatting or rounding happens here.
		tvPremium.setText("$" + appSession.getQQPremiumAmount());

		final ImageButton btnCall = (ImageButton) findViewById(R.id.qqpremium_call_btn);
		btnCall.setOnClickListener(mQQPremiumCall);

		final ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);

	}

	/**
	 * Follows the same confirm-then-dial flow as the quote page but uses the premium line number,
	 * and Yes calls startActivity instead of asking for a result. The dialog is not cancelable,
	 * and the dialer opens without placing the call.
	 */
	public void CreateDialAlert(Context c, final String strNumber,
			String strTitle) {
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
						QuickQuotePremium.this.startActivity(new Intent(
								Intent.ACTION_DIAL, Uri.parse("tel:"
										+ strNumber)));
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

		// Counted on every resume, including returns from the dialer.
		tracker.trackPageView("/QuickQuotePremium");
		super.onResume();
	}

}
