/*
 * Home screen that sends each button to another activity and shows dialog 0 before each start.
 * Claims center and policy info need an authenticated session; otherwise Login opens with request
 * code 1 or 2. When login returns RESULT_OK, onActivityResult uses that code to open the page that
 * was asked for, while pages opened with request code 0 are ignored on return. Back asks for
 * confirmation and moves the task to the background instead of finishing.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;
import com.gardanor.app.qqClient.QQClient;
import com.gardanor.app.qqClient.QQRequest;

public class Home extends BaseActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
        Typeface tf = Typeface.createFromAsset(getAssets(), "GardanorBryant-Bold.otf");

        TextView tv1 = (TextView) findViewById(R.id.header_homepage1);
        
        tv1.setTypeface(tf);
        tv1.setText(Html.fromHtml("hello there.<br>how can we help?"));
        
        Button infobutton = (Button) findViewById(R.id.about_inf_btn);
        infobutton.setOnClickListener(mClickListener);
      
        Button btnAccidentResources = (Button) findViewById(R.id.accident_resources_btn);
        btnAccidentResources.setOnClickListener(mAccidentListener);
        
        Button QQButton = (Button) findViewById(R.id.quick_quote_btn);
        QQButton.setOnClickListener(mQuickQuoteListener);
        Button btnClaimsCenter = (Button) findViewById(R.id.claims_center_btn);
        
        btnClaimsCenter.setOnClickListener(mClaimsCenter);
        Button btnPolicyInfo = (Button) findViewById(R.id.policy_info_btn);
    
        btnPolicyInfo.setOnClickListener(mClickListener);
        // The no-network alert comes after all listeners are set, so the buttons stay wired either
        // way.
        if (!AppGlobals.ValidateNetwork(this)){
        	CreateValidationAlert(this,getResources().getString(R.string.NO_NETWORK_INITIAL));
		}
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage("Would you like to exit the application?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
								// moveTaskToBack leaves the activity alive in the background
								// rather than finishing it.
								moveTaskToBack(true);
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();

		alert.setTitle("Exit Application");
		alert.setIcon(R.drawable.info_btn);

		alert.show();
	}

	// Click action handler
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		// Shared by the about and policy info buttons, so it branches on the view id. Policy info
		// uses request code 2, so onActivityResult knows to open PolicyInfoPage after login.
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.about_inf_btn: {
				showDialog(0);
				startActivityForResult(new Intent(Home.this, Infopage.class),0);
				break;
			}
			case R.id.policy_info_btn: {
				AppSession appSession = (AppSession) getApplicationContext();
	            if (appSession.isUserAuthenticated()) {
					showDialog(0);
					startActivityForResult(new Intent(Home.this, PolicyInfoPage.class),0);
				} else {
					showDialog(0);
					startActivityForResult(new Intent(Home.this, Login.class),2);
				}

				break;
			}
			
			default: break;
			}
		}
	};
	private View.OnClickListener mAccidentListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			showDialog(0);
			startActivityForResult(new Intent(Home.this, AccidentResourcesPage.class),0);
		}
	};
	private View.OnClickListener mQuickQuoteListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			showDialog(0);
			startActivityForResult(new Intent(Home.this, QuickQuotePage.class),0);
		}
	};
	/**
	 * Same pattern as the policy info branch but with request code 1, which onActivityResult maps
	 * to ClaimsCenter.
	 */
	private View.OnClickListener mClaimsCenter = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			AppSession appSession = (AppSession) getApplicationContext();
            if (appSession.isUserAuthenticated()) {
                showDialog(0);
                startActivityForResult(new Intent(Home.this, ClaimsCenter.class),0);
            } else {
                showDialog(0);
                startActivityForResult(new Intent(Home.this, Login.class),1);
            }
			
		}
	};

	/**
	 * Creates a service client with the given token and requests appraiser locations for
	 * locationId; the returned value is not kept.
	 */
	private void GetAppraiserLocationsById(final int locationId,
			final String sToken) {
			WCFServiceCall w = new WCFServiceCall(sToken);

			w.GetAppraiserLocationsById(locationId);
	}

	/**
	 * Sends a ValidateZip POST with fixed zip and email parameters and returns whatever getResult
	 * gives after execute.
	 */
	private String ValidateZip() {
		QQRequest request = QQClient.getInstance().createRequest();
		request.setUrl("https://quotes.example/IPhoneWebUI/QuickQuote/RequestXml.aspx");
		request.setMethod("POST");
		request.addParam("name", "ValidateZip");
		request.addParam("zip", "94111");
		request.addParam("email", "test@mail.example");
		request.execute();
		String message = request.getResult();
		return message;
	}

	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // after a successful login open the page that asked for it
        if(resultCode == RESULT_OK && requestCode == 1){
        	startActivityForResult(new Intent(Home.this, ClaimsCenter.class), 0);
        }
        else if(resultCode == RESULT_OK && requestCode == 2)
        {
        	startActivityForResult(new Intent(Home.this, PolicyInfoPage.class), 0);
        }
	}
	@Override
	public void onResume() 
	{
	   // Records this page path with the tracker before the base resume runs.
	   tracker.trackPageView("/Home");
	   super.onResume();
	}
}
