/*
 * Lists the signed-in user's open claims and opens the detail screen for the one picked. onCreate
 * fetches open claims through WCFServiceCall with the session's security token. It shows the
 * closed-claims button only when that same call object reports closed claims. It then either jumps
 * straight to ClaimDetail when exactly one claim comes back, or hands the list to populateClaim to
 * build one button row per claim. Each button stores its claim ID in its hint, which mClickClaim
 * reads back and passes to ClaimDetail as the "claim" extra.
 */
package com.gardanor.app;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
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

public class YourClaims extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yourclaims);

		Typeface tf = Typeface.createFromAsset(getAssets(), "GardanorBryant-Bold.otf");
		TextView tv1 = (TextView) findViewById(R.id.header_yourclaims);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("select a claim<br>for more detail"));

		// A missing network only raises an alert; setup carries on and still makes the service
		// call below.
		if (!AppGlobals.ValidateNetwork(this))
		{
			CreateValidationAlert(this, getResources().getString(R.string.NO_NETWORK_FEATURE));
		}

		Button btnViewClosedClaims = (Button) findViewById(R.id.view_closed_claims_btn);
		btnViewClosedClaims.setOnClickListener(mClickListener);

		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);

		ArrayList<ClaimSummary> arrOpenClaims = new ArrayList<ClaimSummary>();
		AppSession appSession = (AppSession) this.getApplicationContext();
		WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());
		arrOpenClaims = w.GetOpenClaims();

		// GetClosedClaimsFlag is read from the same WCFServiceCall instance after GetOpenClaims
		// has run on it.
		if (!w.GetClosedClaimsFlag())
		{
			btnViewClosedClaims.setVisibility(View.INVISIBLE);
		}
		else
		{
			btnViewClosedClaims.setVisibility(View.VISIBLE);
		}

		// With exactly one open claim the list is skipped: ClaimDetail opens for it and this
		// activity finishes, so Back from the detail does not return here. If that single entry is
		// null, neither the redirect nor any row or no-claims message is produced.
		if (arrOpenClaims.size() == 1)
		{
			ClaimSummary oClaimSummary = arrOpenClaims.get(0);

			if (oClaimSummary != null)
			{
				Intent i = new Intent(getApplicationContext(), ClaimDetail.class);
				Bundle b = new Bundle();
				b.putString("claim", oClaimSummary.claimID);
				i.putExtras(b);

				startActivityForResult(i, SUB_ACTIVITY_REQUEST_CODE);

				finish();
			}
		}
		else
		{
			populateClaim(arrOpenClaims);
		}
	}

	/**
	 * Adds one full-width button row to table_claims for each non-null claim, or shows
	 * txt_noclaims when the list is empty. Any exception while building is printed, and the rows
	 * added so far stay on screen.
	 */
	private void populateClaim(ArrayList<ClaimSummary> arrClaims)
	{
		Resources resources = getResources();

		try
		{
			ClaimSummary oClaimSummary;
			ColorStateList text = null;
			if (arrClaims.size() > 0)
			{
				TableLayout tl = (TableLayout) findViewById(R.id.table_claims);
				TableRow tr;
				for (int i = 0; i < arrClaims.size(); i++)
				{
					tr = new TableRow(this);
					oClaimSummary = arrClaims.get(i);

					if (oClaimSummary != null)
					{
						tr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						Button claim_btn = new Button(this);

						// Backgrounds give the list rounded ends. With three claims, index 0 gets
						// the top drawable, 1 the middle and 2 the bottom; a lone claim gets the
						// complete one.
						if (arrClaims.size() == 1)
						{
							claim_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_table_complete));
						}
						else if (i == 0)
						{
							claim_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_table_top));
						}
						else if (i == arrClaims.size() - 1)
						{
							claim_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_table_bottom));
						}
						else
						{
							claim_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_table_middle));
						}

						// assign a pseudo id to button
						claim_btn.setId(1000 + i);
						Date dt = oClaimSummary.reportedDate;
						SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
						// The date is shown as two-digit month/day/year, and not at all for a claim
						// without one. Status is always Open, since only the open claims list
						// reaches this method.
						claim_btn.setText(Html.fromHtml("<b>Date&nbsp;&nbsp;</b>\t\t" +
								(dt == null ? "" : dateFormat.format(dt)) + "<br><b>Status</b>\t\tOpen<br><b>Claim #\t\t</b>" + oClaimSummary.claimNumber));
						claim_btn.setGravity(Gravity.LEFT);
						claim_btn.setPadding(10, 8, 5, 8);
						// The colour list is parsed again from R.color.policy_text_btn for every
						// row; if parsing fails, text keeps the previous row's value, which is
						// null on the first row.
						XmlResourceParser parser = resources.getXml(R.color.policy_text_btn);
						try
						{
							text = ColorStateList.createFromXml(getResources(), parser);
						}
						catch (XmlPullParserException e)
						{
						}
						catch (IOException e)
						{
						}
						parser.close();
						claim_btn.setTextColor(text);

						// Size is in points, not scaled pixels, so it does not follow the user's
						// font-size setting.
						claim_btn.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
						// The hint is never displayed because the button always has text; it only
						// carries the claim ID that mClickClaim reads.
						claim_btn.setHint(oClaimSummary.claimID);
						claim_btn.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));
						claim_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
								R.drawable.arrow_btn), null);
						claim_btn.setOnClickListener(mClickClaim);
						tr.addView(claim_btn);

						tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));
					}
				}
			}
			else
			{
				TextView NoClaim = (TextView) findViewById(R.id.txt_noclaims);
				// 0 is View.VISIBLE.
				NoClaim.setVisibility(0);
			}
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
	}

	@Override
	public void onResume()
	{
		// The page view is recorded before BaseActivity.onResume, which may redirect to Login.
		tracker.trackPageView("/YourClaims");
		super.onResume();
	}

	/**
	 * Shared by every child started here; BaseActivity.onActivityResult ignores the code and only
	 * clears its resume flag.
	 */
	protected static final int SUB_ACTIVITY_REQUEST_CODE = 0;

	/**
	 * Handles the two fixed buttons: closed claims opens ClosedClaims for a result, and the logo
	 * opens Home.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent iClaimDetails;
			switch (v.getId())
			{
			case R.id.view_closed_claims_btn:
				iClaimDetails = new Intent(YourClaims.this, ClosedClaims.class);
				startActivityForResult(iClaimDetails, SUB_ACTIVITY_REQUEST_CODE);
				break;
			case R.id.logo_btn:
				Intent iHome = new Intent(YourClaims.this, Home.class);
				startActivity(iHome);
				break;
			default:
				break;
			}
		}
	};

	// opens the details of the selected claim
	private View.OnClickListener mClickClaim = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent i = new Intent(getApplicationContext(), ClaimDetail.class);
			Bundle b = new Bundle();
			// Finds the clicked button again by its 1000 + i id and reads its hint, so the third
			// row, id 1002, sends that row's claim ID.
			b.putString("claim", ((Button) findViewById(v.getId())).getHint().toString());
			i.putExtras(b);
			startActivityForResult(i, SUB_ACTIVITY_REQUEST_CODE);
		}
	};
}
