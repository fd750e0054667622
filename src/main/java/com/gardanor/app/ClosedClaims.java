/*
 * Lists the user's closed claims and opens ClaimDetail for the one tapped. The list is fetched on
 * a background task with the session's security token and handed to populateClaim. populateClaim
 * adds one button per claim to the table, and each button carries the claim's ID as its hint.
 * mClickClaim reads that hint back and passes it under "claim", the key ClaimDetail reads in
 * onCreate. The logo button returns to Home.
 */
package com.gardanor.app;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;
import com.gardanor.app.wcfClient.ClaimSummary;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

public class ClosedClaims extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.closedclaims);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "GardanorBryant-Bold.otf");
		
		final TextView tv1 = (TextView) this.findViewById(R.id.header_closedclaims);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("select a claim<br>for more detail"));
	
		
		if (!AppGlobals.ValidateNetwork(this)) {
			this.CreateValidationAlert(ClosedClaims.this, getResources().getString(R.string.NO_NETWORK_FEATURE));
		}
		AppSession appSession = (AppSession) getApplicationContext();

		WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());

		// The list is fetched off the main thread and rendered in the order returned.
		new AsyncTask<Void, Void, ArrayList<ClaimSummary>>() {
			@Override
			protected ArrayList<ClaimSummary> doInBackground(Void... params) {
				return w.GetClosedClaims();
			}

			@Override
			protected void onPostExecute(ArrayList<ClaimSummary> arrClosedClaims) {
				populateClaim(arrClosedClaims);
			}
		}.execute();

		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);


	}
	private View.OnClickListener mClickClaim = new View.OnClickListener() {
		public void onClick(View v) {

			// The tapped view is looked up again by its id, which populateClaim set to 1000 plus
			// the row index, and its hint becomes the claim ID extra.
			Intent i = new Intent(getApplicationContext(), ClaimDetail.class);
			Bundle b = new Bundle();
			b.putString("claim",
					((Button) findViewById(v.getId())).getHint()
							.toString());
			i.putExtras(b);
			startActivityForResult(i, 0);
		}
	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.logo_btn:
				Intent logoBackButton = new Intent(ClosedClaims.this,
						Home.class);
				startActivity(logoBackButton);
				break;
			}
		}
	};

	private void populateClaim(ArrayList<ClaimSummary> arrClaims) {

		Resources resources = getResources();

		// A null list throws at size() and, like any failure while adding rows, is printed and
		// swallowed, leaving the rows built so far.
		try {
			ColorStateList text = null;

			if (arrClaims.size() > 0) {

				TableLayout tl = (TableLayout) findViewById(R.id.table_claims);

				for (int i = 0; i < arrClaims.size(); i++) {
					ClaimSummary oClaimSummary = new ClaimSummary();
					TableRow tr = new TableRow(this);

					oClaimSummary = arrClaims.get(i);

					// Null entries are skipped but still count in i, so backgrounds and ids follow
					// positions in the full list. With three entries and a null middle one, the
					// rows shown are top and bottom, with ids 1000 and 1002.
					if (oClaimSummary != null) {

						tr.setLayoutParams(new TableRow.LayoutParams(
								TableRow.LayoutParams.FILL_PARENT,
								TableRow.LayoutParams.WRAP_CONTENT));

						Button claim_btn = new Button(this);
						// A single claim gets the one-piece button background; otherwise the first
						// row is the top piece, the last the bottom and the rest the middle.
						if (arrClaims.size() == 1)
							claim_btn.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.btn_table_complete));
						else {
							if (i == 0) {
								claim_btn.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.btn_table_top));
							} else if (i == arrClaims.size() - 1) {
								claim_btn.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.btn_table_bottom));
							} else {
								claim_btn.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.btn_table_middle));
							}
						}
						claim_btn.setId(1000 + i);
						Date dt = oClaimSummary.reportedDate;
						// The reported date is shown as MM/dd/yyyy. A claim without one shows no
						// date.
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"MM/dd/yyyy");
						claim_btn.setText(Html
								.fromHtml("<b>Date</b>\t\t\t"
										+ (dt == null ? "" : dateFormat.format(dt))
										+ "<br><b>Status</b>\t\tClosed" + "<br><b>Claim #\t\t</b>"
										+ oClaimSummary.claimNumber));
						claim_btn.setGravity(Gravity.LEFT);
						claim_btn.setPadding(10, 8, 5, 8);
						// The text colors come from the policy_text_btn color state list, parsed
						// anew for each row, and the parser is closed after parsing whether or not
						// it succeeded.
						XmlResourceParser parser = resources
								.getXml(R.color.policy_text_btn);
						try {
							text = ColorStateList.createFromXml(
									getResources(), parser);

						} catch (XmlPullParserException e) {

						} catch (IOException e) {

						}
						parser.close();
						claim_btn.setTextColor(text);
						claim_btn.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
						claim_btn.setHint(oClaimSummary.claimID);

						claim_btn.setLayoutParams(new TableRow.LayoutParams(
								TableRow.LayoutParams.FILL_PARENT,
								TableRow.LayoutParams.WRAP_CONTENT));
						// The arrow drawable sits on the right of the text.
						claim_btn.setCompoundDrawablesWithIntrinsicBounds(
								null,
								null,
								getResources().getDrawable(
										R.drawable.arrow_btn), null);
						claim_btn.setOnClickListener(mClickClaim);
						tr.addView(claim_btn);

						tl.addView(tr, new TableLayout.LayoutParams(
								TableLayout.LayoutParams.FILL_PARENT,
								TableLayout.LayoutParams.WRAP_CONTENT));

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		// Logs the page view before the base class resumes.
		tracker.trackPageView("/ClosedClaims");
		super.onResume();
	}
}
