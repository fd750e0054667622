/*
 * Lists the payments of the claim last opened in ClaimDetail, which stored them in AppSession;
 * nothing is fetched here. populateClaim adds one table row per payment in list order, each a
 * styled TextView with the date, amount, payee and coverage. The logo button returns to Home.
 */
package com.gardanor.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;

import org.ksoap2.serialization.SoapObject;

public class ClaimPaymentInfo extends BaseActivity {

	SoapObject soClaimPayments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.claimpaymentinfo);

		// The header uses a bold font loaded from the app's assets.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"GardanorBryant-Bold.otf");

		final TextView tv1 = (TextView) this
				.findViewById(R.id.header_claimpaymentinfo);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("payment details"));

		try {
			if (!AppGlobals.ValidateNetwork(this)) {
				this.CreateValidationAlert(ClaimPaymentInfo.this, getResources()
						.getString(R.string.NO_NETWORK_FEATURE));
			}

			AppSession appSession = (AppSession) getApplicationContext();

			// This holds what ClaimDetail stored, which may be null or empty. A null list skips
			// populateClaim, and an empty one adds no rows.
			soClaimPayments = appSession.getClaimPayments();

			if (soClaimPayments != null) {
				populateClaim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
	}

	private void populateClaim() {

		showDialog(0);

		TableLayout tl = (TableLayout) findViewById(R.id.table_claims);

		for (int i = 0; i < soClaimPayments.getPropertyCount(); i++) {

			TableRow tr = new TableRow(this);

			SoapObject soClaimPayment = (SoapObject) soClaimPayments
					.getProperty(i);

			tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT));

			TextView claim_btn = new TextView(this);
			// A single payment gets the one-piece table background. With more payments, the first
			// row is the top piece, the last row (-1 here) the bottom one and the rest the middle.
			if (soClaimPayments.getPropertyCount() == 1)
				claim_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.table_complete));
			else
				switch (i == soClaimPayments.getPropertyCount() - 1 ? -1 : i) {
				case 0:
					claim_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.table_top));
					break;

				case -1:
					claim_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.table_bottom));
					break;

				default:
					claim_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.table_middle));
					break;
				}
			
				// This runs for every row because it sits outside the switch, so rows get ids
				// 1000, 1001 and so on.
				claim_btn.setId(1000 + i);
			String strDate = "";
			String strPayeeName = "";
			String strAmount = "";
			String strCoverage = "";

			// Each missing field stays an empty string. A payment with only the amount "250.00"
			// reads as an empty first line, then "$250.00 to  for ", then " coverage.".
			if (soClaimPayment.getProperty(2) != null)
				strDate = AppGlobals.GetFormattedDate(soClaimPayment
						.getProperty(2).toString());
			if (soClaimPayment.getProperty(3) != null)
				strPayeeName = soClaimPayment.getProperty(3).toString();
			if (soClaimPayment.getProperty(6) != null)
				strAmount = soClaimPayment.getProperty(6).toString();
			if (soClaimPayment.getProperty(7) != null) {

				// Coverage comes from field 2 of the first entry in the payment's field 7 list.
				SoapObject soPaymetDetail = (SoapObject) soClaimPayment
						.getProperty(7);
				if (soPaymetDetail.getProperty(0) != null) {
					SoapObject soPay = (SoapObject) soPaymetDetail
							.getProperty(0);
					if (soPay.getProperty(2) != null)
						strCoverage = soPay.getProperty(2).toString();
				}
			}

			String strText = strDate + "\n" + "$" + strAmount + " to "
					+ strPayeeName + " for \n" + strCoverage + " coverage.";
			claim_btn.setText(strText);
			claim_btn.setGravity(Gravity.LEFT);
			claim_btn.setPadding(10, 8, 5, 8);
			claim_btn.setTextColor(Color.rgb(33, 33, 33));
			// Size 7 is in points, not scaled pixels, so the user's font-size setting does not
			// change it.
			claim_btn.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);

			claim_btn.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			tr.addView(claim_btn);

			tl.addView(tr, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.logo_btn:
				Intent logoBackButton = new Intent(ClaimPaymentInfo.this,
						Home.class);
				startActivity(logoBackButton);
				break;
			}
		}
	};

	@Override
	public void onResume() {
		// Logs the page view before the base class resumes.
		tracker.trackPageView("/ClaimPaymentInfo");
		super.onResume();
	}

}
