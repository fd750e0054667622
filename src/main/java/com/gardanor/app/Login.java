/*
 * Runs the login screen: it takes an email and password, stores or clears the remembered email in
 * shared preferences, authenticates through a service call, then loads the account's policies into
 * the application-wide AppSession. The login button starts the background task with code 1 and the
 * remember-me text starts it with code 2, the forgot-password path. doInBackground returns one
 * result code, and onPostExecute turns that code into an alert, a new activity or finishing the
 * screen. GetAccountPolicies unpacks the nested SOAP response into policy, sort, holder, phone and
 * address collections for the session. The "resume" extra decides where a successful login and the
 * back button lead.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.Constants;
import com.gardanor.app.common.WCFServiceCall;
import com.gardanor.app.wcfClient.PartyAddress;
import com.gardanor.app.wcfClient.PartyPhone;
import com.gardanor.app.wcfClient.PolicyDetail;
import com.gardanor.app.wcfClient.PolicyDetailSort;
import com.gardanor.app.wcfClient.PolicyHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class Login extends BaseActivity {

	// Results of GetAccountPolicies
	private static final int GET_ACCOUNT_POLICIES_OK = 1;
	private static final int GET_ACCOUNT_POLICIES_NO_ACTIVE = 2;
	private static final int GET_ACCOUNT_POLICIES_EXPIRED = 3;
	private static final int GET_ACCOUNT_POLICIES_INACTIVE = 4;

	// Results of the changeLayout task
	private static final int NO_ACTION = 0;
	/**
	 * Result codes passed from doInBackground to onPostExecute. NO_ACTION has no case in
	 * onPostExecute, so that result only dismisses the progress dialog.
	 */
	private static final int SUCCESS = 1;
	private static final int FAILURE = 2;
	private static final int FORGOT_PASSWORD_VALID_EMAIL = 3;
	private static final int FORGOT_PASSWORD_INVALID_EMAIL = 4;
	private static final int ACCOUNT_NO_ACTIVE_POLICIES = 5;
	private static final int POLICY_EXPIRED = 6;
	private static final int POLICY_CANCELED = 7;

	/**
	 * These view fields are looked up again inside the task, so onCreate does not have to set them
	 * first.
	 */
	EditText txtEmailAddress;
	EditText txtPassword;
	CheckBox cbRememberMe;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	/**
	 * Written in doInBackground and read again in onPostExecute, where the forgot-password branch
	 * copies it into the session.
	 */
	String strEmailAddress = "";
	String strPassword = "";
	
	/**
	 * Stays null when the activity was started without extras; onPostExecute and onBackPressed
	 * both branch on that null check.
	 */
	private Bundle extras;
    private String value;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        
        extras = getIntent().getExtras();
        if(extras !=null)
        {
          value = extras.getString("resume");
        }
        
        Typeface tf = Typeface.createFromAsset(getAssets(),"GardanorBryant-Bold.otf");
    	
    	TextView tv1 = (TextView) findViewById(R.id.header_login);
    	tv1.setTypeface(tf);
    	tv1.setText(Html.fromHtml("let's get<br>you logged in"));
    	
        // The network check only shows a warning; the form stays usable and a later service call
        // without a network ends in the FAILURE alert.
        if (!AppGlobals.ValidateNetwork(this))
        	CreateValidationAlert(this, getResources().getString(R.string.NO_NETWORK_FEATURE));
        
        ImageButton login = (ImageButton)findViewById(R.id.Login_button);
        TextView tx = (TextView) findViewById(R.id.txRememberMe);
        tx.setClickable(true); //indicates that the custom button is clickable
        tx.setOnClickListener(mRememberMeListener);
        
        login.setOnClickListener(mLoginListener);
        
        // Load the remembered email address from the UserPreference shared preferences:
        txtEmailAddress = (EditText) findViewById(R.id.txtEmailAddress);
        settings = getSharedPreferences(Constants.UserPreferences, MODE_PRIVATE);
        txtEmailAddress.setText(settings.getString("email_address", ""));
        
        // The box is checked only when a stored email is non-empty. Otherwise cbRememberMe stays
        // null until the login task looks it up.
        if (txtEmailAddress.getText().toString().length() > 0)
        {
            cbRememberMe = (CheckBox) findViewById(R.id.cbRememberMe);
            cbRememberMe.setChecked(true);
        }
        
        ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
        btnLogo.setOnClickListener(mClickListener);
        
	}

	/**
	 * Code 1 selects the login branch of changeLayout.
	 */
	private OnClickListener mLoginListener = new  OnClickListener() {
		@Override
		public void onClick(View v) {
			new changeLayout().execute(1);
			
		}};
		
	/**
	 * Code 2 selects the forgot-password branch of changeLayout, even though this listener sits on
	 * the remember-me text.
	 */
	private OnClickListener mRememberMeListener = new  OnClickListener() {
        @Override
        public void onClick(View v) {
        	new changeLayout().execute(2);
        }};
	
        private OnClickListener mClickListener = new View.OnClickListener() {
            public void onClick(View v) {
            	// Only the logo button is handled; any other view id falls through to the empty
            	// default.
            	switch (v.getId()) {
                case R.id.logo_btn:
            		// Launch a new activity class Home
            		startActivity(new Intent(Login.this, Home.class));
                	break;
                default:;
                }
            }};
		
		/**
		 * Each tap creates a new task instance, because an AsyncTask can run only once.
		 */
		private class changeLayout extends AsyncTask<Integer, Void, Integer> {
			@Override
		    protected void onPreExecute() {
				// Paired with dismissDialog(0) in onPostExecute, so the dialog stays up for every
				// path, including exceptions, which become FAILURE.
				showDialog(0);
			}
	
			@Override
			protected Integer doInBackground(Integer... params)
			{
				// Login branch. Any path that returns nothing inside it falls through to the final
				// NO_ACTION.
				if (params[0] == 1)
				{
					try
			        {
			        	txtEmailAddress = (EditText) findViewById(R.id.txtEmailAddress);
			        	txtPassword = (EditText) findViewById(R.id.txtPassword);
			        	cbRememberMe = (CheckBox) findViewById(R.id.cbRememberMe);

			        	strEmailAddress = txtEmailAddress.getText().toString();
			        	strPassword = txtPassword.getText().toString();

			        	// Save EmailAddress to the UserPreference shared preferences.
			        	settings = getSharedPreferences(Constants.UserPreferences, MODE_PRIVATE); 
			        	editor = settings.edit();
			        	// An unchecked box writes an empty string rather than removing the key, so
			        	// the next onCreate finds an empty value and leaves the box unchecked.
			        	if (cbRememberMe.isChecked())
			        		editor.putString("email_address", strEmailAddress);
			        	else
			        		editor.putString("email_address", "");
			        	// commit writes synchronously, so the remembered email is saved before the
			        	// login result is known, whether or not authentication succeeds.
			        	editor.commit();
			        	
			        	String securityToken = AuthenticateUser(strEmailAddress, strPassword);
			        	// A null or empty token skips policy loading and ends in NO_ACTION, so no
			        	// alert is shown for it.
			        	if (securityToken != null && securityToken.length() > 0)
			        	{
			        		// The token must be in the session before GetAccountPolicies runs,
			        		// because that method builds its service client from the session
			        		// token.
			        		AppSession appSession = (AppSession) getApplicationContext();
			        		appSession.setSecurityToken(securityToken);
			        		int resultPolicies = GetAccountPolicies();
			        		
			        		switch (resultPolicies) {
			                case GET_ACCOUNT_POLICIES_OK:
			                	AppSession session = (AppSession) getApplicationContext();
			                	session.setCustomerEmailAddress(strEmailAddress);
			                	
			                	// Sets the activity result only on the success path, for a caller
			                	// that started this screen for a result.
			                	setResult(RESULT_OK);  //- set result is OK
			            	    
			                	return SUCCESS;
			                case GET_ACCOUNT_POLICIES_NO_ACTIVE:
			                	return ACCOUNT_NO_ACTIVE_POLICIES;
			                case GET_ACCOUNT_POLICIES_EXPIRED:
			                	return POLICY_EXPIRED;
			                case GET_ACCOUNT_POLICIES_INACTIVE:
			                	return POLICY_CANCELED;
			                }
			        	}
			        }
			        catch (Exception e)
			        {
			            // Any exception from authentication, policy parsing or the casts on the
			            // SOAP tree lands here and shows the TYPO alert.
			            return FAILURE;
			        }
				}
				if (params[0] == 2)
		        {
					txtEmailAddress = (EditText) findViewById(R.id.txtEmailAddress);
					strEmailAddress = txtEmailAddress.getText().toString();
					// Blank or badly formed addresses are rejected locally, with no service call.
					if(strEmailAddress.trim().length()==0 || !AppGlobals.validateEmailAddress(strEmailAddress))
		        	{
		        		return FORGOT_PASSWORD_INVALID_EMAIL;
		        	}

		        	// A local check that passes still needs the server to confirm the address.
		        	if (IsEmailValid(strEmailAddress))
		        		return IsEmailValid(strEmailAddress) ? FORGOT_PASSWORD_VALID_EMAIL : FORGOT_PASSWORD_INVALID_EMAIL;
		        	else
		        		return FORGOT_PASSWORD_INVALID_EMAIL;
		        }
				
				return NO_ACTION;
				
				
			}
	
			@Override
			protected void onPostExecute(Integer result)
			{
				dismissDialog(0);
				switch (result) {
                case FAILURE:
                	ShowAlert(R.string.TYPO);
                	break;
                case ACCOUNT_NO_ACTIVE_POLICIES:
                	ShowAlert(R.string.NO_ACTIVE_POLICIES);
                	break;
                case SUCCESS:
                	// With null extras the activity finishes. With extras and a "resume" value of
                	// "homepage" (any case) it opens Home. With extras and any other value it
                	// stays on this screen.
                	if(extras !=null){
                		if("homepage".equalsIgnoreCase(value))
                			startActivity(new Intent(Login.this, Home.class));
                		
                	}else
                		finish();
                	break;
                case POLICY_EXPIRED:
                	ShowAlert(R.string.POLICY_EXPIRED);
                	break;
                case POLICY_CANCELED:
                	ShowAlert(R.string.POLICY_CANCELED);
                	break;
                case FORGOT_PASSWORD_VALID_EMAIL:
            		// Launch a new activity class ForgotPassword: 
                	AppSession session = (AppSession) getApplicationContext();
                	session.setCustomerEmailAddress(strEmailAddress);
                	Intent i = new Intent(Login.this, ForgotPassword.class);
            	    startActivityForResult(i, 0);	
                	break;
                case FORGOT_PASSWORD_INVALID_EMAIL:
                	ShowAlert(R.string.FORGOT_PASSWORD_INVALID_EMAIL);
                	break;
				}
			}
		}
		
		/**
		 * Returns the service's security token string; the caller treats null or empty as a failed
		 * login.
		 */
		private String AuthenticateUser(String strEmailAddress, String strPassword)
		{
			WCFServiceCall w = new WCFServiceCall();
			return w.AuthenticateUser(strEmailAddress, strPassword);
		}
		
		/**
		 * Counts policies whose status (property 2) equals "Active" exactly, case-sensitively, and
		 * stores all parsed collections in the session. Example: three policies with one Active
		 * returns OK; three with none Active returns NO_ACTIVE.
		 */
		private int GetAccountPolicies()
		{
			int iActivePolicyCount = 0;
			AppSession appSession = (AppSession) getApplicationContext();
			// Uses the token saved in the session just before this call.
			WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());
		   
			//gets SoapObjects of PolicyDetail
			SoapObject response = w.GetAccountPolicies();

			//hashtables declaration
			Hashtable<String, PartyAddress> hPartyAddress = new Hashtable<String, PartyAddress>();
			Hashtable<String, PartyPhone> hPartyPhone = new Hashtable<String, PartyPhone>();
			
			//iterates and converts Object to PolicyDetail format, put it to an arraylist and sort them
			int iPolicyCount = response.getPropertyCount();
			ArrayList<PolicyDetail>  arrPolicies=new ArrayList<PolicyDetail>();
			ArrayList<PolicyHolder> arrPolicyHolders = new ArrayList<PolicyHolder>();
			ArrayList<PolicyDetailSort>  arrPoliciesSort=new ArrayList<PolicyDetailSort>();
			
			for(int i=0; i<iPolicyCount; i++){
				//iterate policies;
				PolicyDetail oPolicyDet = new PolicyDetail();
				PolicyDetailSort PolicyMini = new PolicyDetailSort();
				
				// The sort record keeps properties 0 and 1 and the status (index 4). Index 2 and 3
				// come from properties 1 and 3 of the first holder under property 8, so each
				// policy needs at least one holder.
				PolicyMini.setProperty(0,  ((SoapObject)response.getProperty(i)).getProperty(0));
				PolicyMini.setProperty(1,  ((SoapObject)response.getProperty(i)).getProperty(1));
				PolicyMini.setProperty(2,  (((SoapObject)((SoapObject)((SoapObject)response.getProperty(i)).getProperty(8)).getProperty(0)).getProperty(1)));
				PolicyMini.setProperty(3,  ((SoapObject)((SoapObject)((SoapObject)response.getProperty(i)).getProperty(8)).getProperty(0)).getProperty(3));
				PolicyMini.setProperty(4,  ((SoapObject)response.getProperty(i)).getProperty(2));
			
				if (((SoapObject)response.getProperty(i)).getProperty(2).toString().equals("Active"))
			    {
					iActivePolicyCount++;
			    }
				
				// Indices below 8 are copied straight across. Index 8 is the holder list, filled
				// after them, so property 0 is already set when it is used as a table key below.
				for(int iPoldetCount=0; iPoldetCount < oPolicyDet.getPropertyCount(); iPoldetCount++){
				//iterates property of each policy
					if (iPoldetCount < 8){
						//adds all properties of each policy
						oPolicyDet.setProperty(iPoldetCount, ((SoapObject)response.getProperty(i)).getProperty(iPoldetCount));
					}else if(iPoldetCount == 8){
						//iterates the policy holder
						PolicyHolder oPolicyHolder = new PolicyHolder();
						// Loops over every holder under the policy's property 8, building one
						// PolicyHolder per holder.
						for(int iPolicyHolderCount=0; iPolicyHolderCount<((SoapObject)((SoapObject) response.getProperty(i)).getProperty(iPoldetCount)).getPropertyCount(); iPolicyHolderCount++){
							//iterates each policy holder and address
							for(int iPHPropCount=0; iPHPropCount< oPolicyHolder.getPropertyCount(); iPHPropCount++){
								//iterates each properties in policy holder
								if(iPHPropCount == 9){
									// Holder index 9 always takes the policy's own property 0
									// instead of the holder's value at that index.
									oPolicyHolder.setProperty(iPHPropCount, ((SoapObject) response.getProperty(i)).getProperty(0) );
								}
								else if(iPHPropCount < 14){
									if(((SoapObject)((SoapObject)((SoapObject) response.getProperty(i)).getProperty(iPoldetCount)).getProperty(iPolicyHolderCount)).getProperty(iPHPropCount) != null)
										oPolicyHolder.setProperty(iPHPropCount, ((SoapObject)((SoapObject)((SoapObject) response.getProperty(i)).getProperty(iPoldetCount)).getProperty(iPolicyHolderCount)).getProperty(iPHPropCount));
								}
								else if(iPHPropCount == 14){
									if(((SoapObject)((SoapObject)((SoapObject) response.getProperty(i)).getProperty(iPoldetCount)).getProperty(iPolicyHolderCount)).getProperty(iPHPropCount) != null){
										int iPhoneCount = ((SoapObject)((SoapObject)((SoapObject)((SoapObject) response.getProperty(i)).getProperty(iPoldetCount)).getProperty(iPolicyHolderCount)).getProperty(14)).getPropertyCount();
										for(int iPhone=0; iPhone<iPhoneCount; iPhone++){
											//iterates each phones
											PartyPhone oPartyPhone = new PartyPhone();
											for(int iPHPhone=0; iPHPhone<oPartyPhone.getPropertyCount(); iPHPhone++){
												//iterates each properties in phone
												if(((SoapObject)((SoapObject)((SoapObject)((SoapObject)((SoapObject) response.getProperty(i)).getProperty(iPoldetCount)).getProperty(iPolicyHolderCount)).getProperty(14)).getProperty(iPhone)).getProperty(iPHPhone) != null ){
													oPartyPhone.setProperty(iPHPhone, ((SoapObject)((SoapObject)((SoapObject)((SoapObject)((SoapObject) response.getProperty(i)).getProperty(iPoldetCount)).getProperty(iPolicyHolderCount)).getProperty(14)).getProperty(iPhone)).getProperty(iPHPhone));
												}
											}
											// The key is the policy's property 0, so each phone
											// replaces the one before it. Example: two holders
											// with two phones each leave one entry, the fourth
											// phone.
											hPartyPhone.put(oPolicyDet.getProperty(0).toString(), oPartyPhone);
										}
									}
								}
								else if(iPHPropCount == 15){
									// Index 15 holds addresses, which are stored in the address
									// table with the same per-policy key and the same
									// last-one-wins rule.
									if(((SoapObject)((SoapObject)((SoapObject) response.getProperty(i)).getProperty(iPoldetCount)).getProperty(iPolicyHolderCount)).getProperty(iPHPropCount) != null){
										int iAddressCount = ((SoapObject)((SoapObject)((SoapObject)((SoapObject) response.getProperty(i)).getProperty(iPoldetCount)).getProperty(iPolicyHolderCount)).getProperty(15)).getPropertyCount();
										for(int iAddress=0; iAddress<iAddressCount; iAddress++){
											//iterates each address
											PartyAddress oPartyAddress = new PartyAddress();
											for(int iPHAddress=0; iPHAddress<oPartyAddress.getPropertyCount(); iPHAddress++){
												//iterates each properties in address
												if(((SoapObject)((SoapObject)((SoapObject)((SoapObject)((SoapObject) response.getProperty(i)).getProperty(iPoldetCount)).getProperty(iPolicyHolderCount)).getProperty(15)).getProperty(iAddress)).getProperty(iPHAddress)!=null)
													oPartyAddress.setProperty(iPHAddress, ((SoapObject)((SoapObject)((SoapObject)((SoapObject)((SoapObject) response.getProperty(i)).getProperty(iPoldetCount)).getProperty(iPolicyHolderCount)).getProperty(15)).getProperty(iAddress)).getProperty(iPHAddress));
											}
											hPartyAddress.put(oPolicyDet.getProperty(0).toString(), oPartyAddress);
										}
									}
								}
							}
							// Holders from all policies go into one flat list in response order.
							arrPolicyHolders.add(oPolicyHolder);
						}
					}
				}
				arrPolicies.add(oPolicyDet);
				arrPoliciesSort.add(PolicyMini);
			}
			
			
			//sorting
			Comparator<PolicyDetailSort> comperator = new Comparator<PolicyDetailSort>() {
			@Override
			public int compare(PolicyDetailSort object1, PolicyDetailSort object2) {
				return object1.policyNumber.compareToIgnoreCase(object2.policyNumber);
			}};
			Collections.sort(arrPoliciesSort, comperator);
			
		    //assigning global variable
			appSession.setPolicyDetailListSort(arrPoliciesSort);
		    appSession.setPolicyDetailList(arrPolicies);
		    appSession.setPolicyHolderList(arrPolicyHolders);
		    appSession.setPartyAddress(hPartyAddress);
		    appSession.setPartyPhone(hPartyPhone);
		   
		    // With exactly one policy, an Active status selects it, assigns it on the server and
		    // loads its vehicles. Expired or Inactive return their own codes, and any other status
		    // falls through to the active count.
		    if(appSession.getPolicyDetailList().size() == 1){
		    	if(appSession.getPolicyDetailList().get(0).getProperty(2).toString().equals("Active"))
		    	{
		    		appSession.setSelectedPolicyId(appSession.getPolicyDetailList().get(0).getProperty(0).toString());
		    		w.AssignSpecificPolicy(appSession.getSelectedPolicyId());
		    		appSession.setPolicyVehicleList(w.GetPolicyVehicles());
			    }
		    	else
			    {
			        if(appSession.getPolicyDetailList().get(0).getProperty(2).toString().equals("Expired"))
				    {
			        	return GET_ACCOUNT_POLICIES_EXPIRED;
				    }
			        else if(appSession.getPolicyDetailList().get(0).getProperty(2).toString().equals("Inactive"))
			        {
			        	return GET_ACCOUNT_POLICIES_INACTIVE;
			        }
			    }
		    }
		    
		    return iActivePolicyCount > 0 ? GET_ACCOUNT_POLICIES_OK : GET_ACCOUNT_POLICIES_NO_ACTIVE;
		    
		}
		
		private Boolean IsEmailValid(String emailAddress)
        {
            WCFServiceCall w = new WCFServiceCall();            
            // Maps the service's string reply, compared to "true" ignoring case, to a Boolean.
            return w.IsEmailValid(emailAddress).equalsIgnoreCase("true") ? true : false;
        }
		
		public void ShowAlert(int messageId)
		{
			// A null listener on the OK button means a tap just closes the alert.
			new AlertDialog.Builder(this).setMessage(messageId).setPositiveButton("OK", null).show();
		}
		
		/**
		 * Static, so it can show an alert for any Context; the neutral button's empty handler just
		 * closes the box.
		 */
		public static void CreateValidationAlert(Context c, String strAlertMsg)
		{
	        final AlertDialog.Builder alertbox = new AlertDialog.Builder(c);

	        alertbox.setMessage(strAlertMsg);
	        alertbox.setNeutralButton("ok",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    }
	                });
	        alertbox.show();
		}
 	 	@Override
	   	 public void onResume() {
		 	// Records the "/Login" page view each time the screen comes back to the foreground.
		 	tracker.trackPageView("/Login");
		 	super.onResume();
	    }
		
		//back button
		@Override
	    public void onBackPressed() {
			
			// Same routing as a successful login. With extras and a value other than "homepage"
			// the back press does nothing, because super.onBackPressed is never called.
			if(extras !=null){
        		if("homepage".equalsIgnoreCase(value))
        			startActivity(new Intent(Login.this, Home.class));
        	}else
        		finish();

	     }

}
