/*
 * Builds the payment summary screen for the selected policy. onCreate fetches the summary with a
 * service call made on the main thread. It adds one table row per payment record with its title,
 * date and amount, then picks the effective-date message from the selected policy's status in the
 * session. getOkDate reformats the service's date strings for display.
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class PaymentSummaryPage extends BaseActivity {

	/**
	 * Only the logo button is handled, and it returns to Home.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			// Perform action on clicks

			switch (v.getId()) {

					case R.id.logo_btn:
					startActivity(new Intent(PaymentSummaryPage.this, Home.class));
					break;
			}
		}
	};

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymentsummarypage);

		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"GardanorBryant-Bold.otf");

		TextView headerText = (TextView) findViewById(R.id.header_paymentsummarypage);
		headerText.setTypeface(tf);
		headerText.setText(Html.fromHtml("your summary"));

		// The summary call below runs whether or not this check fails.
		if(!AppGlobals.ValidateNetwork(this))
        {
        		CreateValidationAlert(this, getResources().getString(R.string.NO_NETWORK_FEATURE));	
        }
        
		AppSession appSession = (AppSession) getApplicationContext();
		
		WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());
    	SoapObject oResponse = w.GetPaymentSummary();
    	TableLayout tl;
    	String strPolicytermeffectivedate = "";
    	TextView txtpmteffective;
    	
    	if(oResponse != null)
    	{
    		
    		// Property 3 holds the payment records. The term effective date, slot 2 of the first
    		// child of property 6, is read only when records are present.
    		if ((SoapObject) oResponse.getProperty(3) != null) {
    			int iPaymentRecCount;
	            iPaymentRecCount = ((SoapObject) oResponse.getProperty(3)).getPropertyCount();
	            strPolicytermeffectivedate = ((SoapObject) ((SoapObject) oResponse.getProperty(6)).getProperty(0)).getProperty(2).toString();
	            tl = (TableLayout) findViewById(R.id.table1);
	       
	            for (int i=0; i < iPaymentRecCount; i++)
	            {
	            	// Each record gives its title at slot 2 and its amount at slot 8, rounded
	            	// HALF_UP to two places and shown after a dollar sign.
	            	String title =  String.valueOf(((SoapObject) ((SoapObject) oResponse.getProperty(3)).getProperty(i)).getProperty(2));
	            	
	            	
	            	
	            	BigDecimal bigDecimal = new BigDecimal(String.valueOf(((SoapObject) ((SoapObject) oResponse.getProperty(3)).getProperty(i)).getProperty(8)));
	    			String total = bigDecimal.setScale(2, RoundingMode.HALF_UP).toString();
	    			
	    			String date = "";
	    			
	    			// Titles containing "made" show the date from slot 7; all others use slot 3.
	    			if(title.contains("made"))
	    			{
	    				date = String.valueOf(((SoapObject) ((SoapObject) oResponse.getProperty(3)).getProperty(i)).getProperty(7));
	    			}
	    			else
	    			{
	    				date = String.valueOf(((SoapObject) ((SoapObject) oResponse.getProperty(3)).getProperty(i)).getProperty(3));
	    			}
	    			    			
	    	        TableRow tr = new TableRow(this);

	    	        	    		
	    	        // The background is chosen by position so the rows form one rounded block: a
	    	        // single record gets the complete shape, and three records get top, middle and
	    	        // bottom.
	    	        if(iPaymentRecCount == 1)
	    	        {
	    	        	tr.setBackgroundDrawable(getResources().getDrawable(R.drawable.table_complete));
	    	        }
	    	        else if(i == 0)
	    	        {
	    	        	tr.setBackgroundDrawable(getResources().getDrawable(R.drawable.table_top));
	    	        }
	    			else if(i == iPaymentRecCount - 1)
	    	        {
	    				tr.setBackgroundDrawable(getResources().getDrawable(R.drawable.table_bottom));
	    	        }
	    			else
	    			{
	    				tr.setBackgroundDrawable(getResources().getDrawable(R.drawable.table_middle));
	    			}
	    	    	
	    			tr.setLayoutParams(new TableRow.LayoutParams(
	    					TableRow.LayoutParams.FILL_PARENT,
	    					TableRow.LayoutParams.WRAP_CONTENT));
	    	    	
	    			TextView col1 = new TextView(this);
	    	    	col1.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
	    	    	col1.setText(Html.fromHtml("<b>" + title + "</b><br>(" + getOkDate(date) +")"));
	    	    	col1.setTextColor(Color.rgb(33, 33 , 33));
	    	    	tr.addView(col1);
	    	    	
	    	    	LinearLayout linear=new LinearLayout(this);
	    	        linear.setGravity(Gravity.RIGHT); 
	    	        
	    	        TextView col2 = new TextView(this);
	    	        
	    	        // Titles containing "past" show the amount in red.
	    	        if(title.contains("past"))
	    	        {
	    	        	col2.setTextColor(Color.rgb(255 , 0, 0));
	    	        }
	    	        else
	    	        {
	    	        	col2.setTextColor(Color.rgb(33, 33, 33));
	    	        }
	    	        	    	    	    	        
	    	        col2.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
	    	        col2.setText("$" + total);
	    	        col2.setPadding(0, 0, 20, 0);
	    	        linear.addView(col2);
	    	        tr.addView(linear);
	
	    	        tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
	            }
	    	}
			else
			{
				// With no payment records the effective-date text is blanked, and the status
				// checks below may replace it.
				txtpmteffective = (TextView) findViewById(R.id.txt_pmtsummary_effective);
				txtpmteffective.setText("");
			}
    		
    	}
		
		txtpmteffective = (TextView) findViewById(R.id.txt_pmtsummary_effective);
		
		String strStatus = "";
		
		int iPolicyCount = appSession.getPolicyDetailList().size();
		// With exactly one policy, its status is used directly. Otherwise the policy whose id is
		// the selected id gives it. With no match the status stays empty and the text is
		// left as set above.
		if(iPolicyCount != 1)
		{
			for (int i=0; i < iPolicyCount; i++)
			{
				if (appSession.getPolicyDetailList().get(i).getProperty(0).toString().equals(appSession.getSelectedPolicyId()))
				{
			 		strStatus = appSession.getPolicyDetailList().get(i).getProperty(2).toString();
			 		break;
			 	}
			}
		}
		else
			strStatus = appSession.getPolicyDetailList().get(0).getProperty(2).toString();
		
		// Active also needs a non-empty effective date, which exists only when records were
		// present; any other status leaves the text as it was set earlier.
		if(strStatus.equals("Active") && strPolicytermeffectivedate.length() > 0)
		{
			txtpmteffective.setText("Your policy's effective through " + getOkDate(strPolicytermeffectivedate) 
					+ ", and you'll receive an email notifying you of your policy renewal amount.");
		}
		else if(strStatus.equals("Inactive"))
		{
			txtpmteffective.setText("Your policy is cancelled. If you have questions, call 1-800-555-0100.");
		}
		else if(strStatus.equals("Expired"))
		{
			txtpmteffective.setText("Your policy is expired. If you have questions, call 1-800-555-0100.");
		}
		
		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
		
	}
	
	/**
	 * Turns "yyyy-MM-dd'T'HH:mm:ss" into "MM/dd/yyyy". Only the leading part has to match, so
	 * trailing text after the seconds is ignored. Text that does not parse comes back unchanged.
	 */
	private String getOkDate(String  badDate)
    { 
    	 // Both formatters use the default time zone, so the day does not shift between parsing
    	 // and formatting.
    	 SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    	
		SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy");
        
		Date dateObj = null;
		
		try {
			dateObj = curFormater.parse(badDate);
		} catch (ParseException e) { e.printStackTrace(); return badDate; }
		
		return postFormater.format(dateObj);
    }
	
	 @Override
	 public void onResume() {
	 // Logs a page view with the inherited tracker before the superclass resume runs.
	 tracker.trackPageView("/PaymentSummary");
	 super.onResume();
	 }
	 
}
