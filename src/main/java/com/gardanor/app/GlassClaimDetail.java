/*
 * Screen for filing a glass damage claim. onCreate fills the name and phone fields from the
 * session's policy holder and phone data for the selected policy, and loads the damage and cause
 * spinners. Tapping the details field opens IncidentDescriptionWindow, and onActivityResult writes
 * the returned text back into that field. The submit button runs changeLayout, which checks that
 * every field is non-empty, serializes the form and the session's GlassClaim data into XML, and
 * sends it through WCFServiceCall.SaveGlassClaim. onPostExecute then picks an alert from the
 * status code. strFirstName and strLastName are set in onCreate and read again during submission.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Xml;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;
import com.gardanor.app.wcfClient.GlassClaim;
import com.gardanor.app.wcfClient.PartyPhone;
import com.gardanor.app.wcfClient.PolicyHolder;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class GlassClaimDetail extends BaseActivity {
	/**
	 * Request code used both for the description window and for ClaimsCenter; onActivityResult
	 * copies text back only when the result is RESULT_OK.
	 */
	protected static final int SUB_ACTIVITY_REQUEST_CODE = 0;

	private static final String PUBLIC_STATIC_STRING_IDENTIFIER = null;
	private TextView txtname;
	private TextView txtphone;
	private TextView details1;
	private Spinner spCause;
	private Spinner spDamage;

	/**
	 * Set by the policy holder loop in onCreate and reused as the FirstName and LastName XML
	 * elements; they stay null if no holder matches the selected policy.
	 */
	private String strFirstName;
	private String strLastName;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glassclaimdetail);
		Typeface tf = Typeface.createFromAsset(getAssets(), "GardanorBryant-Bold.otf");

        TextView tv1 = (TextView) findViewById(R.id.header_glassclaimdetail);
        
        tv1.setTypeface(tf);
        tv1.setText(Html.fromHtml("file a new claim"));
        
        // This check only warns; the setup below runs whether or not it passes.
        if (!AppGlobals.ValidateNetwork(this)){
        	CreateValidationAlert(this,getResources().getString(R.string.NO_NETWORK_FEATURE));
		}
		details1 = (TextView) findViewById(R.id.txt_details);
		details1.setOnClickListener(mOpenDetails);
		spDamage = ((Spinner) findViewById(R.id.spinner_damaged));
		spCause = (Spinner) findViewById(R.id.spinner_cause);
		final Button btnSubmitGlassClaim = (Button) findViewById(R.id.btn_submit_glass_claim);
		
		btnSubmitGlassClaim.setOnClickListener(mSubmitGlassClaim);
		// Spinner entries come from the damaged and cause string arrays; GetDamagedId later maps
		// the chosen damaged label to a code by substring.
		ArrayAdapter<CharSequence> adapterDamage = ArrayAdapter.createFromResource(this,
                R.array.damaged, R.layout.spinnerlayout);
        adapterDamage
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDamage.setAdapter(adapterDamage);

        ArrayAdapter<CharSequence> adapterCause = ArrayAdapter.createFromResource(this,R.array.cause, R.layout.spinnerlayout);
        adapterCause.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCause.setAdapter(adapterCause);
             
        AppSession appSession = (AppSession) this.getApplicationContext();               
        txtname = (TextView) findViewById(R.id.txt_name);
        // Takes the holder whose property 9 matches the selected policy id. matches treats that id
        // as a regular expression that must cover the whole string, and a later match overwrites
        // an earlier one.
        for (int i=0; i < appSession.getPolicyDetailList().size(); i++ ){
        	PolicyHolder oPolicyHolder = appSession.getPolicyHolderList().get(i);
        	if (oPolicyHolder.getProperty(9).toString().matches(appSession.getSelectedPolicyId())){
        		strFirstName = oPolicyHolder.getProperty(1).toString();
        		strLastName = oPolicyHolder.getProperty(3).toString();
        		txtname.setText(strFirstName + " " + strLastName);
        	}
        }
        
		PartyPhone oPartyPhone = appSession.getPartyPhone().get(appSession.getSelectedPolicyId());
        txtphone = (TextView) findViewById(R.id.txt_phone);
        // Formats the first ten characters of the phone property as 3-3-4, e.g. 5551234567 becomes
        // 555-123-4567; the value needs at least ten characters or substring throws.
        txtphone.setText(oPartyPhone.getProperty(3).toString().substring(0,3) + "-" + oPartyPhone.getProperty(3).toString().substring(3,6) +"-"+oPartyPhone.getProperty(3).toString().substring(6,10));
        ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
        btnLogo.setOnClickListener(mClickListener);
        
        
	}
	
	
private View.OnClickListener mSubmitGlassClaim = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			
			// The argument 1 selects the submit branch in doInBackground; any other value returns
			// 0, and then no alert is shown.
			new changeLayout().execute(1);
	
		}
	};
	
	
	private View.OnClickListener mOpenDetails = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TextView details1 = (TextView) findViewById(R.id.txt_details);
			Intent i = new Intent(getApplicationContext(),
					IncidentDescriptionWindow.class);
			// ------------------use of Bundle-------------------------
			Bundle b = new Bundle();
			// Passes the current details text to IncidentDescriptionWindow under key IDENT; the
			// edited text comes back through onActivityResult with SUB_ACTIVITY_REQUEST_CODE.
			b.putString("IDENT", details1.getText().toString());
			i.putExtras(b);
			startActivityForResult(i, SUB_ACTIVITY_REQUEST_CODE);

		}
	};
	/**
	 * Shows a one-button alert. When back is true, pressing OK opens ClaimsCenter; submission
	 * outcomes pass true, while validation failures pass false and stay on this screen.
	 */
	public void CreateValidationAlert(Context c,String strAlertMsg,Boolean back)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
		alertbox.setMessage(strAlertMsg);
		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				if (back){
					startActivityForResult(new Intent(GlassClaimDetail.this, ClaimsCenter.class), SUB_ACTIVITY_REQUEST_CODE);
				}
			}
		});

		alertbox.show();
	}
	public void ShowAlert(final int messageId) {
		new AlertDialog.Builder(this).setMessage(messageId).setPositiveButton(
				"OK", null).show();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case SUB_ACTIVITY_REQUEST_CODE:

			// A cancelled window leaves the details field unchanged, since data is read only on
			// RESULT_OK.
			if (resultCode == RESULT_OK) {
				String returnData = data.getStringExtra(PUBLIC_STATIC_STRING_IDENTIFIER);
				TextView details1 = (TextView) findViewById(R.id.txt_details);
				details1.setText(returnData);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() 
	{
	   // Records this page path with the tracker before the base resume runs.
	   tracker.trackPageView("/GlassClaimDetails");
	   super.onResume();
	}
	
	/**
	 * Maps the damaged spinner label to a claim code by checking substrings in order and taking
	 * the first hit, e.g. Sunroof gives GLSDMG007. A label that contains two of the listed texts
	 * gets the earlier one's code, and a label that contains none falls back to GLSDMG009, the
	 * same code as Other (single window).
	 */
	public String GetDamagedId(){
		String strDamaged = spDamage.getSelectedItem().toString();
		String strReturn;
		if (strDamaged.contains("Windshield")){
			strReturn = "GLSDMG001";
		}
		else if (strDamaged.contains("Vent window(s)")){
			strReturn = "GLSDMG002";
		}
		else if (strDamaged.contains("Side-view mirror")){
			strReturn = "GLSDMG003";
		}
		else if (strDamaged.contains("Front door window(s)")){
			strReturn = "GLSDMG004";
		}
		else if (strDamaged.contains("Rear door window(s)")){
			strReturn = "GLSDMG005";
		}
		else if (strDamaged.contains("Rear window")){
			strReturn = "GLSDMG006";
		}
		else if (strDamaged.contains("Sunroof")){
			strReturn = "GLSDMG007";
		}
		else if (strDamaged.contains("Multiple windows")){
			strReturn = "GLSDMG008";
		}
		else if (strDamaged.contains("Other (single window)")){
			strReturn = "GLSDMG009";
		}
		else{
			strReturn = "GLSDMG009";
		}
		return strReturn;
		
	}

	/**
	 * Runs the submission off the UI thread. onPreExecute shows dialog 0, doInBackground returns a
	 * status code, and onPostExecute dismisses that dialog and chooses the alert from the code.
	 */
	private class changeLayout extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected void onPreExecute() {
				showDialog(0);
		}

		/**
		 * Builds the glass claim XML and submits it.
		 * Returns 1 when a field is empty, 2 or 3 after submission,
		 * 4 on any error and 0 for an unknown command.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
				if (params[0].intValue() == 1) {
				try{
									
					
					// All five fields must be non-empty, or the method returns 1 without building
					// XML or calling the service.
					if (spDamage.getSelectedItem().toString().length()!=0 && spCause.getSelectedItem().toString().length()!=0 && txtname.getText().toString().length()!=0 && details1.getText().toString().length()!=0 && txtphone.getText().toString().length()!=0) 
	    			{
					
						AppSession appSession = (AppSession) getApplicationContext();        		
		        		GlassClaim oGlassClm = appSession.getGlassClaimObject();
						
		        		XmlSerializer serializer = Xml.newSerializer();
		    			StringWriter writer = new StringWriter();
		    			String xmlParsed;
		    			// Any serializer failure is rethrown as RuntimeException, which the outer
		    			// catch turns into 4. Because this catch always throws, xmlParsed is
		    			// definitely assigned when it is used below.
		    			try {
		    			    serializer.setOutput(writer);
		    			    serializer.startDocument("UTF-8", true);
		    			    // The element names and their order form the request body for
		    			    // SaveGlassClaim. The loss date and vehicle values are read from fixed
		    			    // property indexes of the session GlassClaim object.
		    			    serializer.startTag("", "GlassClaimDetail");
		    			        serializer.startTag("", "PolicyId");
		    			            serializer.text("" + appSession.getSelectedPolicyId());
		    			        serializer.endTag("", "PolicyId");
		    			        serializer.startTag("", "LossDate");
		    			            serializer.text(oGlassClm.getProperty(0).toString());
		    			        serializer.endTag("", "LossDate");
		    			        serializer.startTag("", "NatureOfDamageDesc");
		    			            serializer.text(spDamage.getSelectedItem().toString());
		    			        serializer.endTag("", "NatureOfDamageDesc");
		    			        serializer.startTag("", "NatureOfDamageCd");
		    			            serializer.text(GetDamagedId());
		    			        serializer.endTag("", "NatureOfDamageCd");
		    			        serializer.startTag("", "ModelOfVehicle");
			    			        serializer.text(oGlassClm.getProperty(12).toString());
			    			    serializer.endTag("", "ModelOfVehicle");
		    			        serializer.startTag("", "MakeOfVehicle");
		    			            serializer.text(oGlassClm.getProperty(11).toString());
		    			        serializer.endTag("", "MakeOfVehicle");
		    			        serializer.startTag("", "YearOfVehicle");
		    			            serializer.text(oGlassClm.getProperty(24).toString());
		    			        serializer.endTag("", "YearOfVehicle");
		    			        serializer.startTag("", "VIN");
		    			            serializer.text(oGlassClm.getProperty(23).toString());
		    			        serializer.endTag("", "VIN");
		    			        serializer.startTag("", "DescribeWhatHappened");
		    			            serializer.text(details1.getText().toString());
		    			        serializer.endTag("", "DescribeWhatHappened");
		    			        serializer.startTag("", "DesiredContactPhoneNo");
		    			            serializer.text(txtphone.getText().toString());
		    			        serializer.endTag("", "DesiredContactPhoneNo");
		    			        serializer.startTag("", "FirstName");
		    			            serializer.text(strFirstName);
		    			        serializer.endTag("", "FirstName");
		    			        serializer.startTag("", "LastName");
		    			            serializer.text(strLastName);
		    			        serializer.endTag("", "LastName");
		    			        // PieceOfGlassDamagedCd is always sent empty, while the cause
		    			        // spinner label fills PieceOfGlassDamagedDesc.
		    			        serializer.startTag("", "PieceOfGlassDamagedCd");
		    			            serializer.text("");
		    			        serializer.endTag("", "PieceOfGlassDamagedCd");
		    			        serializer.startTag("", "PieceOfGlassDamagedDesc");
		    			            serializer.text(spCause.getSelectedItem().toString());
		    			        serializer.endTag("", "PieceOfGlassDamagedDesc");
		    			    serializer.endTag("", "GlassClaimDetail");
		    			    serializer.endDocument();
		    			    xmlParsed = writer.toString();
		    			} 
		    			catch (Exception e) {
		    			    throw new RuntimeException(e);
		    			}
		    			WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());
		            	Object oReturn = w.SaveGlassClaim(xmlParsed);
		            	
		            	// A non-null service result returns 2 and a null result returns 3; an
		            	// exception from the call returns 4 through the outer catch.
		            	if (oReturn!=null)
						{
		    				return 2;
	    				}
		    			else{
		    				return 3;
		    			}
					}
					else
					{
						
						return 1;
					}
				}catch (Exception ex){
					return 4;
				}
				}
				return 0;
		}

		/**
		 * Dismisses the dialog and shows the outcome of the submission.
		 */
		@Override
		protected void onPostExecute(final Integer result) {
			dismissDialog(0);
			// Codes 2 and 3 both show the success message and return to ClaimsCenter. Code 4 shows
			// the error message and also returns to ClaimsCenter. Code 0 only dismisses the
			// dialog.
			switch (result) {
			case 1: {
				CreateValidationAlert(GlassClaimDetail.this,getResources().getString(R.string.CLAIM_FAIL_VALIDATION),false);
				break;
			}
			
			case 2: {
				CreateValidationAlert(GlassClaimDetail.this,getResources().getString(R.string.CLAIM_SUBMISSION_SUCCESS),true);
				break;
			}
			case 3: {
				CreateValidationAlert(GlassClaimDetail.this,getResources().getString(R.string.CLAIM_SUBMISSION_SUCCESS),true);
				break;
			}
			case 4: {
				CreateValidationAlert(GlassClaimDetail.this,getResources().getString(R.string.CLAIM_DNQ_ERROR),true);
				break;
			}
			default: {
			}
			}

		}
	}
	
	/**
	 * The logo button goes to Home; other ids are ignored.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
	    public void onClick(final View v) {
	        switch (v.getId()) {
	        case R.id.logo_btn: {
		    	  	startActivity(new Intent(GlassClaimDetail.this, Home.class));
		    	  	break;
		      	}
	        default: break;
	        }
	    }
	};
}
