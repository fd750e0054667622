/*
 * Routes the claims-center buttons through changeLayout. Its background step turns a button code
 * and the number of policies into a result code, and its onPostExecute starts the matching screen.
 * Filing a claim or viewing claims first goes to PolicySelection when the session holds more than
 * one policy; otherwise it goes straight to SubmitClaim or YourClaims. A progress dialog is shown
 * before each run and dismissed after the screen is started.
 */
package com.gardanor.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;

public class ClaimsCenter extends BaseActivity {
	private AppSession appSession;
	private ProgressDialog dialogLoading;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.claimscenter);

		Typeface tf = Typeface.createFromAsset(getAssets(), "GardanorBryant-Bold.otf");
		
		final TextView tv1 = (TextView) this.findViewById(R.id.header_claimscenter);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("welcome to your<br>claims center"));
		
	
			if (!AppGlobals.ValidateNetwork(this)) {
				this.CreateValidationAlert(ClaimsCenter.this, getResources().getString(R.string.NO_NETWORK_FEATURE));
			}
		
		Button btnFileNewClaim = (Button) findViewById(R.id.file_new_claim_btn);
		btnFileNewClaim.setOnClickListener(mClaimClick);
		Button btnFindRepairShop = (Button) findViewById(R.id.find_repair_shop_btn);
		btnFindRepairShop.setOnClickListener(mClaimClick);
		Button btnClaimsInfo = (Button) findViewById(R.id.claims_info_btn);
		btnClaimsInfo.setOnClickListener(mClaimClick);
		
		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClaimClick);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A successful return for request code 1 shows the progress dialog and opens SubmitClaim
		// with request code 0.
		if (resultCode == RESULT_OK){
			if (requestCode == 1) {
				showDialog(0);
				Intent submitclaim = new Intent(ClaimsCenter.this, SubmitClaim.class);
				startActivityForResult(submitclaim, 0);
			}
		}
	}
	

	private View.OnClickListener mClaimClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The session is set before the task runs because doInBackground reads the policy list
			// from it.
			appSession = (AppSession) getApplicationContext();
			switch (v.getId()) {
			case R.id.file_new_claim_btn:
				new changeLayout().execute(new Integer[] { 1 });	
				break;
			case R.id.find_repair_shop_btn:
				new changeLayout().execute(new Integer[] { 2 });
				
				break;
			case R.id.claims_info_btn:
				new changeLayout().execute(new Integer[] { 3 });
				
				break;
			case R.id.logo_btn:
				new changeLayout().execute(new Integer[] { 4 });
				break;
			}

		}

	};
	private class changeLayout extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// With three policies, code 1 gives 1 (PolicySelection for filing); with one or zero
			// policies it gives 2 (SubmitClaim). Code 3 splits the same way into 4 and 5.
			if (params[0] == 1){
				if (appSession.getPolicyDetailList().size() > 1){
					return 1;
				}else{
					return 2;
				}				
			}
			else if (params[0] == 2){
				return 3;
			}
			else if (params[0] == 3){
				if (appSession.getPolicyDetailList().size() > 1){
					return 4;
				}else{
					return 5;
				}
			}
			else if (params[0] == 4){
				return 6;
			}else{
				return 0;
			}

		}

		@Override
		protected void onPreExecute() {
			showDialog(0);
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result){
			case 1:
				Intent filenewclaim = new Intent(ClaimsCenter.this, PolicySelection.class);
				// PolicySelection receives the flow name under "policyselectionpagename":
				// "filenewclaim" here and "seeyourclaims" for result 4.
				filenewclaim.putExtra("policyselectionpagename", "filenewclaim");
				startActivityForResult(filenewclaim, 0);
				
				
				break;
			case 2:
				Intent submitclaim = new Intent(ClaimsCenter.this, SubmitClaim.class);
				startActivityForResult(submitclaim, 0);
				
				break;
			case 3:
				Intent findrepairshop = new Intent(ClaimsCenter.this, FindRepairShop.class);
				startActivityForResult(findrepairshop, 0);
				
				break;
			case 4:
				Intent seeyourclaims = new Intent(ClaimsCenter.this, PolicySelection.class);
				seeyourclaims.putExtra("policyselectionpagename", "seeyourclaims");
				startActivityForResult(seeyourclaims, 0);
				
				break;
			case 5:
				Intent yourclaims = new Intent(ClaimsCenter.this, YourClaims.class);
				startActivityForResult(yourclaims, 0);
				
				break;
			case 6:
				// Home is started without a request code, unlike the other targets.
				startActivity(new Intent(ClaimsCenter.this, Home.class));
				break;
			
			}
			dismissDialog(0);
		}
	}

	@Override
	public void onResume() {
		// Logs the page view before the base class resumes.
		tracker.trackPageView("/ClaimsCenterHome");
		super.onResume();
	}
	
}
