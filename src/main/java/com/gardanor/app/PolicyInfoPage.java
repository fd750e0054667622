/*
 * Shows a policy-info menu with four feature buttons and a logo button, all handled by one click
 * listener. Each click logs an analytics page view and event, dispatches them, then runs a
 * background task with a button code. The task uses the session's policyholder list to turn that
 * code into a destination code. With more than one policyholder the user is sent to the policy
 * selection page, tagged with the feature name; with exactly one, straight to the feature page.
 * onPostExecute closes the progress dialog opened in onPreExecute and starts the matching
 * activity.
 */
package com.gardanor.app;

import android.app.AlertDialog;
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
import com.gardanor.app.common.Constants;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PolicyInfoPage extends BaseActivity  {
	
	/**
	 * Set from the application context on every click, before the task is executed, so that
	 * doInBackground can read the policyholder list from it.
	 */
	AppSession appSession;
	
	/**
	 * Shared analytics tracker: it is started with the account id in onCreate, and each click
	 * dispatches the hits queued so far.
	 */
	GoogleAnalyticsTracker trackerpolicy = GoogleAnalyticsTracker.getInstance();	
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.policyinfopage);
        
        Typeface tf = Typeface.createFromAsset(getAssets(),"GardanorBryant-Bold.otf");
        
        TextView tv1 = (TextView) findViewById(R.id.header_policyinfopage);
        tv1.setTypeface(tf);
        tv1.setText(Html.fromHtml("policy info<br>& ID cards"));
        
        
        // Only warns when there is no network; the page is still built and its buttons still
        // respond.
        if (!AppGlobals.ValidateNetwork(this)) { CreateValidationAlert(this, getResources().getString(R.string.NO_NETWORK_FEATURE));} 
        
        
        Button btnViewIdCard = (Button) findViewById(R.id.view_id_card_btn);
        btnViewIdCard.setOnClickListener(mClickListener);
        
        Button btnReviewCoverages = (Button) findViewById(R.id.review_coverages_btn);
        btnReviewCoverages.setOnClickListener(mClickListener);
        
        Button btnMakeAPayment = (Button) findViewById(R.id.make_a_payment_btn);
        btnMakeAPayment.setOnClickListener(mClickListener);
        
        Button btnSeePaymentSummary = (Button) findViewById(R.id.see_payment_summary_btn);
        btnSeePaymentSummary.setOnClickListener(mClickListener);

        ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
        btnLogo.setOnClickListener(mClickListener);
        
        trackerpolicy.start(Constants.GoogleAnalyticsAccountId,this);
        trackerpolicy.trackPageView("/PolicyInfoCreate");
	    trackerpolicy.trackEvent("HomeScreen", "Click", "create event", 1);
    }
    
    /**
     * Button codes sent to the task: ID card 1, coverages 2, make payment 3, payment summary 4,
     * logo 5. Any other view id starts no task.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			appSession = (AppSession) getApplicationContext();
			trackerpolicy.trackPageView("/PolicyInfoButton");
	        trackerpolicy.trackEvent("HomeScreen", "Click", "create event button click", 1);
	        trackerpolicy.dispatch();
	        
			 switch (v.getId()) {
			 case R.id.logo_btn:					
					new changeLayout().execute(5);
					break;
			 case R.id.view_id_card_btn:				
					new changeLayout().execute(1);
					break;
					case R.id.review_coverages_btn:
					new changeLayout().execute(2);
			        break;	
					case R.id.make_a_payment_btn:
					new changeLayout().execute(3);
			        break;	
					case R.id.see_payment_summary_btn:
					new changeLayout().execute(4);
			        break;	
			default:				
				break;
			}
		}
	};
    
    /**
     * Each execution shows dialog 0 in onPreExecute and dismisses it in onPostExecute, whatever
     * destination code comes back.
     */
    private class changeLayout extends AsyncTask<Integer, Void, Integer> {
    	
		@Override
	    protected void onPreExecute() {    
			PolicyInfoPage.this.showDialog(0);
		}
		// Maps the tapped button to a navigation target; with several policyholders the policy selection page is shown first
		@Override
		protected Integer doInBackground(Integer... params) {
			// Feature codes 1 to 4 map to an even code when there are several policyholders and to
			// the next odd code when there is one. For example, code 3 gives 6 (selection page
			// tagged makepayment) with two holders, or 7 (PaymentDetailsPage) with one. An empty
			// list falls through to 0, which opens nothing.
			if(params[0] == 1 && !appSession.getPolicyHolderList().isEmpty()) {
				if(appSession.getPolicyHolderList().size() > 1) return 2;
				else return 3;
			}
			else if(params[0] == 2 && !appSession.getPolicyHolderList().isEmpty()) {
				if(appSession.getPolicyHolderList().size() > 1) return 4;
				else return 5;
			}
			else if(params[0] == 3 && !appSession.getPolicyHolderList().isEmpty()){
				if(appSession.getPolicyHolderList().size() > 1) return 6;
				else return 7;
			}
			else if(params[0] == 4 && !appSession.getPolicyHolderList().isEmpty()){
				if(appSession.getPolicyHolderList().size() > 1) return 8;
				else return 9;
			}
			else if(params[0] == 5){
				// The logo maps to 10 without looking at the policyholder list.
				return 10;
			}
			else return 0;
		}

		@Override
	    protected void onPostExecute(Integer i) {    
			
			PolicyInfoPage.this.dismissDialog(0);
			
			// Destination codes come from doInBackground; 0 and any code not listed only close the
			// dialog.
			switch (i) {
			case 1:
				PolicyInfoPage.this.dismissDialog(0);
				ShowAlert(R.string.FUTURE_EFF_MSG);
				break;
			case 2:
				Intent idcard = new Intent(PolicyInfoPage.this,PolicySelection.class);
				// The selection page reads this extra to decide which feature to open once a
				// policy is tapped.
				idcard.putExtra("policyselectionpagename", "idcard");
			    startActivityForResult(idcard, 0);
				break;
			case 3:
				startActivityForResult(new Intent(PolicyInfoPage.this, IdCard.class), 0);
				break;
			case 4:
				Intent reviewcoverage = new Intent(PolicyInfoPage.this,PolicySelection.class);
				reviewcoverage.putExtra("policyselectionpagename", "reviewcoverage");
			    startActivityForResult(reviewcoverage, 0);
				break;
			case 5:
				// With a single policyholder, coverage review opens the web view directly, using
				// the same "coverages" extra the selection page sends.
				Intent reviewCoverage = new Intent(PolicyInfoPage.this, ShowWebView.class);
				reviewCoverage.putExtra("pagename", "coverages");
				startActivityForResult(reviewCoverage,0);
				
				break;
			case 6:
				Intent makepayment = new Intent(PolicyInfoPage.this,PolicySelection.class);
				makepayment.putExtra("policyselectionpagename", "makepayment");
			    startActivityForResult(makepayment, 0);
				break;
			case 7:
				startActivityForResult(new Intent(PolicyInfoPage.this, PaymentDetailsPage.class), 0);
				break;
			case 8:
				Intent paymentsummary = new Intent(PolicyInfoPage.this,PolicySelection.class);
				paymentsummary.putExtra("policyselectionpagename", "paymentsummary");
			    startActivityForResult(paymentsummary, 0);
				break;
			case 9:
				startActivityForResult(new Intent(PolicyInfoPage.this, PaymentSummaryPage.class), 0);
				break;
			case 10:
				// Home is started without waiting for a result, unlike the feature pages.
				startActivity(new Intent(PolicyInfoPage.this, Home.class));
				break;
			default:
				break;
			}						
		}
		 
	 }
    
    private void ShowAlert(int i){
		new AlertDialog.Builder(PolicyInfoPage.this)
			.setMessage(i)
			.setPositiveButton("OK", null)
				.show();
    }
    
    private void ShowCoverage(){
    	PolicyInfoPage.this.showDialog(0);
    	Intent reviewCoverage = new Intent(PolicyInfoPage.this, ShowWebView.class);
    	reviewCoverage.putExtra("pagename", "coverages");
		startActivityForResult(reviewCoverage,0);
    }
    
    /**
     * Parses text in the form yyyy-MM-dd'T'HH:mm:ss; text that does not match prints a stack trace
     * and yields null.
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
    
    @Override
    public void onResume(){
    	// Logs this page view on every resume, including returns from the pages started here.
    	tracker.trackPageView("/PolicyInfo&IDCardHome");
    	super.onResume();
    }
    
}
