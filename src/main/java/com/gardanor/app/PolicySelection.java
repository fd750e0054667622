/*
 * Lists the session's sorted policies as buttons: active ones go in one table, the rest in a
 * second table, each with a status message row above it. A tapped button's hint holds its full
 * policy number, which the click listener reads before starting a background task. That task
 * fetches the policyholder list if the session has none, finds the matching policy in the detail
 * list, assigns it on the server and stores its vehicles in the session. onPostExecute then opens
 * the page named by the "policyselectionpagename" extra and dismisses the progress dialog. The
 * launching intent must carry that extra, since onCreate reads it directly.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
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
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

public class PolicySelection extends BaseActivity {
	
	public AppSession appSession;
	private ProgressDialog dialogLoading;
	/**
	 * Size of the sorted policy list; it also bounds the loop over the unsorted detail list, so
	 * both lists are expected to be the same length.
	 */
	public int iPolicyCount;
	private String strInceptionDate;
	private Bundle extras;
	/**
	 * Page name from the intent, compared case-insensitively to choose click listeners and the
	 * destination page.
	 */
	private String value;
	/**
	 * Hint of the most recently tapped policy button, read later by the background task.
	 */
	private String strval;
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.policyselection);
        
        
        extras = getIntent().getExtras();
		
		value = extras.getString("policyselectionpagename");
		
		Typeface tf = Typeface.createFromAsset(getAssets(),"GardanorBryant-Bold.otf");
        
        TextView tv1 = (TextView) findViewById(R.id.header_policyselection);
        tv1.setTypeface(tf);
        tv1.setText(Html.fromHtml("select a policy<br>to get started"));
        
        if (!AppGlobals.ValidateNetwork(this)) { CreateValidationAlert(this, getResources().getString(R.string.NO_NETWORK_FEATURE));}
        
        appSession = (AppSession) getApplicationContext();
        
        ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
        btnLogo.setOnClickListener(mClickListener);
        
        populatePolicys();
	}

	
	/**
	 * Builds one row per sorted policy. Property 4 is the status, 1 the policy number, and 2 and 3
	 * are the policyholder's name parts shown on the button.
	 */
	private void populatePolicys() {
		Resources resources = getResources();
		ColorStateList text = null;
		iPolicyCount = appSession.getPolicyDetailListSort().size();
		
		TableLayout tl = (TableLayout) findViewById(R.id.table_policys);
		TableLayout t2 = (TableLayout) findViewById(R.id.table_policys_inactive);
		for (int i = 0; i < iPolicyCount; i++) {
			TableRow tr = new TableRow(this);
			tr.setLayoutParams(new LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			Button policy_btn = new Button(this);
			
			// Active policies get the enabled background and the policy tap listener.
			if(appSession.getPolicyDetailListSort().get(i).getProperty(4).toString().equals("Active")){
				
				policy_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.policy_btn));
				policy_btn.setOnClickListener(mClickPolicy);
			}
			else{
				// Inactive or expired policies stay selectable except for ID cards and coverage review
				if(value.compareToIgnoreCase("idcard") != 0 && value.compareToIgnoreCase("reviewcoverage") != 0){
					// For any page other than ID card or coverage review, non-active policies stay
					// selectable.
					policy_btn.setOnClickListener(mClickPolicy);
				}
				else if(appSession.getPolicyDetailListSort().get(i).getProperty(4).toString().equals("Inactive")){
					// On the ID-card and coverage pages, cancelled and expired policies get
					// listeners with empty onClick bodies, so taps do nothing. Any other status
					// gets no listener at all.
					policy_btn.setOnClickListener(mPolicyCanceled);
				}
				else if(appSession.getPolicyDetailListSort().get(i).getProperty(4).toString().equals("Expired")){
					policy_btn.setOnClickListener(mPolicyExpired);
				}
				
				policy_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.policy_btn_disabled));	
				
				// This message row is added to the second table before the button row, so it
				// appears above the policy it describes. A status other than Inactive or Expired
				// leaves its text empty.
				TableRow trText = new TableRow(this);
				trText.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
				TextView messageText=new TextView(PolicySelection.this);															

				if(appSession.getPolicyDetailListSort().get(i).getProperty(4).toString().equals("Inactive")){
					messageText.setText("The policy below is cancelled. If you have questions, please call 1-800-555-0100.");
					}
				else if(appSession.getPolicyDetailListSort().get(i).getProperty(4).toString().equals("Expired")){
					messageText.setText("The policy below is expired. If you have questions, please call 1-800-555-0100.");
					}
				
				messageText.setTextColor(Color.WHITE);				
				messageText.setPadding(10,0,0,2);
				trText.addView(messageText);
				
				t2.addView(trText, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}

			// mClickPolicy looks the button up again by this id to read its hint.
			policy_btn.setId(1000+i);
			// Shows the policy number as its first four characters, a dash, then the rest, e.g.
			// "ABCD12345" becomes "ABCD-12345". A number shorter than four characters makes
			// substring throw.
			String letters = appSession.getPolicyDetailListSort().get(i).getProperty(1).toString().substring(0, 4);	 
			String numbers = appSession.getPolicyDetailListSort().get(i).getProperty(1).toString().substring(4, appSession.getPolicyDetailListSort().get(i).getProperty(1).toString().length());

			policy_btn.setText(Html.fromHtml("<b>Policy ID</b>"+"\t\t\t"+letters+"-"+numbers+"<br><b>Policyholder</b>"+ "\t\t"+
					appSession.getPolicyDetailListSort().get(i).getProperty(2).toString()+
					" "+appSession.getPolicyDetailListSort().get(i).getProperty(3).toString()));
			policy_btn.setGravity(Gravity.LEFT);
			policy_btn.setPadding(10, 11, 5, 8);
			// The colour list is parsed again for every button. Parse errors are swallowed,
			// leaving text with the previous button's value, or null on the first button.
			XmlResourceParser parser = resources.getXml(R.color.policy_text_btn);
			try {
				text = ColorStateList.createFromXml(this.getResources(), parser);
			} catch (XmlPullParserException e) {
			} catch (IOException e) {
			}
			parser.close();
			policy_btn.setTextColor(text);
			policy_btn.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
			// The hint keeps the unformatted policy number, which the task later matches against
			// the detail list.
			policy_btn.setHint(appSession.getPolicyDetailListSort().get(i).getProperty(1).toString());
			
			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, 10);
			
			policy_btn.setLayoutParams(layoutParams);
			policy_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_btn), null);
			
			tr.addView(policy_btn);
			

			// Active rows go to the first table; all others go to the second, after their message
			// row.
			if(appSession.getPolicyDetailListSort().get(i).getProperty(4).toString().equals("Active")){
				tl.addView(tr, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
			}
			else{
				t2.addView(tr, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}
	
	private void ShowAlert(int i){
		new AlertDialog.Builder(PolicySelection.this)
			.setMessage(i)
			.setPositiveButton("OK", null)
				.show();
    }
	
 /**
  * Paired with mPolicyExpired: both are attached only on the ID-card and coverage pages, and both
  * ignore the tap.
  */
 private View.OnClickListener mPolicyCanceled = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
 private View.OnClickListener mPolicyExpired = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	}
 };

 /**
  * Only the logo is handled, and it opens Home; any other id is ignored.
  */
 private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {				 
			 switch (v.getId()) {
			 case R.id.logo_btn:	
					startActivity(new Intent(PolicySelection.this, Home.class));
					break;
			default:				
				break;
			}
		}
	};
	 
	 private View.OnClickListener mClickPolicy = new View.OnClickListener() {
		@Override
		public void onClick(View v) {		
				// Captures the tapped button's hint before the task starts; passing "ok" makes the
				// task do the policy lookup and assignment.
				strval = ((Button) findViewById(v.getId())).getHint().toString();
				new changeLayout().execute("ok");
		}
	 };	 
	 
	 
	 private class changeLayout extends AsyncTask<String, Void, String> {
	    	
	    	@Override
		    protected void onPreExecute() {    
						
				PolicySelection.this.showDialog(0);     
			}
			@Override
			protected String  doInBackground(String... params) {
				
				// Only "ok" triggers server work; any other value is returned unchanged and still
				// leads to navigation in onPostExecute.
				if(params[0].equals("ok")) {
					appSession = (AppSession) getApplicationContext();

					// The policyholder list is fetched from the server only when the session has
					// none yet, here off the main thread and before the chosen page opens.
					if (appSession.getPolicyHolderList() == null){
						WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());
				        appSession.setPolicyHolderList(w.GetAccountPolicyHolders());
					}

					for (int i = 0; i < iPolicyCount; i++) {
						// The first detail entry whose policy number (property 1) is contained in
						// the hint wins. Its property 0 becomes the selected policy id, and
						// property 7 is kept in strInceptionDate.
						if (strval.contains(appSession.getPolicyDetailList().get(i).getProperty(1).toString())){
							appSession.setSelectedPolicyId(appSession.getPolicyDetailList().get(i).getProperty(0).toString());

							// A fresh service call built with the session token assigns the chosen
							// policy, then its returned vehicles replace the session's vehicle
							// list.
							WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());
							
					        w.AssignSpecificPolicy(appSession.getSelectedPolicyId());
					        appSession.setPolicyVehicleList(w.GetPolicyVehicles());
					        strInceptionDate = appSession.getPolicyDetailList().get(i).getProperty(7).toString();
							break;
						}
					}		        
				}
				return params[0];
			}

			@Override
			protected void onPostExecute(String strval) {    		
				// A page name that matches none of the six names below starts nothing; the dialog
				// is still dismissed afterwards.
				if(extras != null){
					 if(value.compareToIgnoreCase("idcard") == 0) {
						
						startActivityForResult(new Intent(PolicySelection.this, IdCard.class), 0);
					}
					else if(value.compareToIgnoreCase("reviewcoverage") == 0){
						Intent reviewCoverage = new Intent(PolicySelection.this, ShowWebView.class);
						reviewCoverage.putExtra("pagename", "coverages");
						startActivityForResult(reviewCoverage,0);
					}
					else if(value.compareToIgnoreCase("filenewclaim") == 0){
						startActivityForResult(new Intent(PolicySelection.this, SubmitClaim.class), 0);
						
					}
					else if(value.compareToIgnoreCase("paymentsummary") == 0){
						startActivityForResult(new Intent(PolicySelection.this, PaymentSummaryPage.class), 0);
					}
					else if(value.compareToIgnoreCase("makepayment") == 0){
						startActivityForResult(new Intent(PolicySelection.this, PaymentDetailsPage.class), 0);
					}
					else if(value.compareToIgnoreCase("seeyourclaims") == 0){
						startActivityForResult(new Intent(PolicySelection.this, YourClaims.class), 0);
					}
				}
				PolicySelection.this.dismissDialog(0);
		    }
			 
		 }
	 
	@Override
	public void onResume(){
    	// Logs this page view on every resume, including returns from the feature pages started
    	// here.
    	tracker.trackPageView("/PolicySelection");
    	super.onResume();
    }
	
	/**
	 * Parses text in the form yyyy-MM-dd'T'HH:mm:ss and returns null, after printing the stack
	 * trace, when the text does not match.
	 */
	private Date getOkDate(String sBadDate) {

        Date dDate = null;

        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        try 
        { 
            dDate = curFormater.parse(sBadDate);
        } 
        catch (ParseException ex) 
        {
            ex.printStackTrace();
        }

       return dDate;
    }
	
}
