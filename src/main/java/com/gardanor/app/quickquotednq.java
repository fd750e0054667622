/*
 * Tells the user that a quick quote needs an agent, and offers a call. onCreate sets the heading,
 * wires the logo to Home and wires the call button to a confirmation dialog. Choosing Yes there
 * opens the phone dialer with the number filled in, so the user still places the call.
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

public class quickquotednq extends BaseActivity 
{
	public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickquotednq);	

		Typeface tf = Typeface.createFromAsset(getAssets(), "GardanorBryant-Bold.otf");
		TextView tv1 = (TextView) findViewById(R.id.header_quickquotednq);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("your quote requires<br>the human touch,<br>and one of our<br>agents is standing<br>by to help"));
		
		// Without a network only an alert appears; the screen still loads.
		if(!AppGlobals.ValidateNetwork(this))
		{
			CreateValidationAlert(this, getResources().getString(R.string.NO_NETWORK_FEATURE));
		}
		
		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
		
		ImageButton btnCall = (ImageButton)findViewById(R.id.qqdnq_call_btn);
        btnCall.setOnClickListener(mQQDnqCallbtn);

	}
	
	  private View.OnClickListener mQQDnqCallbtn = new View.OnClickListener()
      {
          public void onClick(View view)
          {
          	// The first string goes into the tel: URI; the second is only the dialog title.
          	CreateDialAlert(quickquotednq.this, "1-800-555-0100", "Dial (800) 555-0100");

          }
      };
      /**
       * The dialog cannot be dismissed with Back, so the user must pick Yes or No. strNumber is
       * final because the Yes handler captures it.
       */
      public void CreateDialAlert(final Context c, final String strNumber, String strTitle)
		{
	   		   AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
	   		   alertbox.setTitle(strTitle);

	   		   	String Alert = "Dial Acme Insurance at " + strNumber + ".\nWould you like to continue?";
	   	    	
	   	    	alertbox.setMessage(Alert);
	   	    	alertbox.setCancelable(false);
	   	    	  alertbox.setPositiveButton("Yes",
	   	            		new DialogInterface.OnClickListener() {
	   	                public void onClick(DialogInterface dialog, int id) {
	   	                		// ACTION_DIAL opens the dialer prefilled without placing the call,
	   	                		// so no call permission is needed.
	   	                		startActivityForResult(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strNumber)), SUB_ACTIVITY_REQUEST_CODE);
	   	                }})
	   	                .setNegativeButton("No", new DialogInterface.OnClickListener() {
	   	                public void onClick(DialogInterface dialog, int id) {
	   	                     dialog.cancel();
	   	                }});
	   	       alertbox.show();
	   	
		}	
	  
	public void onResume()	
	{
		// Records the page view before BaseActivity.onResume runs its session check.
		tracker.trackPageView("/QuickQuoteDNQ");
		super.onResume();
	}
	
	/**
	 * Used for the dial intent; if a result comes back, BaseActivity.onActivityResult ignores this
	 * value and only clears its resume flag.
	 */
	protected static final int SUB_ACTIVITY_REQUEST_CODE = 0;

	private View.OnClickListener mClickListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	Intent iHome;
            switch (v.getId()) 
            {
    	    	case R.id.logo_btn:
    	    		iHome = new Intent(quickquotednq.this, Home.class);
    	    		startActivity(iHome);
    	    		break;     
                default:
                    // Do nothing.
            }
        }
    };	
}
