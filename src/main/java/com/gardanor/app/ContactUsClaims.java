/*
 * Shows the adjuster and branch contact details for a claim, read from a SOAP object cached in
 * AppSession, and offers dialing, adding the adjuster as a contact and emailing the details.
 * onCreate copies the SOAP properties into an Adjuster and keeps the names, formatted numbers,
 * email, fax and claim id in fields. It also fills six weekday hour labels from the nested
 * work-hour list. One shared click listener routes every button: the call buttons go through
 * CreateDialAlert, and the send button opens createEmailDialog. That dialog's Send button
 * validates the address and calls SendContactInfo with the stored claim id, or reopens the dialog
 * through createErrorDialog when the address is bad.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;
import com.gardanor.app.wcfClient.Adjuster;
import com.gardanor.app.wcfClient.AdjusterWorkHour;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

public class ContactUsClaims extends BaseActivity{

	/**
	 * Cached claim contact record; when it is null nothing is filled in and the string fields
	 * below stay "".
	 */
	SoapObject objContactUs;
	/**
	 * Set by createEmailDialog; createErrorDialog and the Send handler read it, so they rely on
	 * the email dialog having been built first.
	 */
	private AlertDialog alertDialog;
	/**
	 * Filled in onCreate from the nested hours object, one entry per child.
	 */
	ArrayList<AdjusterWorkHour> arrAdjusterWorkHours = new ArrayList<AdjusterWorkHour>();
	/**
	 * These start as "" so the click handlers' length checks skip dialing when no record was
	 * loaded.
	 */
	String strAdjName = "";
	String strAdjNo = "";
	String strBranchName = "";
	String strBrnchNo = "";
	String strAdjEmail = "";
	String strAdjFax = "";
	String strClaimId = "";
	String strClaimNumber = "";

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 * On Create Event
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		

		setContentView(R.layout.contactusclaims);

		//Event on Logo Click
		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);		
		btnLogo.setOnClickListener(mClickListener);

		ImageButton btnCall1 = (ImageButton) findViewById(R.id.btn_call1);		
		btnCall1.setOnClickListener(mClickListener);
		
		ImageButton btnCall2 = (ImageButton) findViewById(R.id.btn_call2);		
		btnCall2.setOnClickListener(mClickListener);
		
		ImageButton btnAdd = (ImageButton) findViewById(R.id.btn_add);		
		btnAdd.setOnClickListener(mClickListener);

		Button btnSendContactInfo = (Button) findViewById(R.id.send_contact_info_btn);		
		btnSendContactInfo.setOnClickListener(mClickListener);

		//Network Validation
		if(!AppGlobals.ValidateNetwork(ContactUsClaims.this)) {
			CreateValidationAlert(ContactUsClaims.this, getResources().getString(R.string.NO_NETWORK_FEATURE));
		}

		// Any exception while reading the record, such as a failed cast, is printed and leaves the
		// screen partly filled.
		try
		{
			AppSession as = (AppSession) getApplicationContext();
			objContactUs = as.getContactUsClaims();
			if (objContactUs != null) { 

				TextView tvAdjusterName = (TextView) findViewById(R.id.txt_adjustername);
				TextView tvAdjusterNo   = (TextView) findViewById(R.id.txt_adjusterno);
				TextView tvBranchName   = (TextView) findViewById(R.id.txt_branchname);
				TextView tvBranchNo     = (TextView) findViewById(R.id.txt_branchno);
				TextView tvMonday       = (TextView) findViewById(R.id.hour1);
				TextView tvTuesday      = (TextView) findViewById(R.id.hour2);
				TextView tvWed          = (TextView) findViewById(R.id.hour3);
				TextView tvThu          = (TextView) findViewById(R.id.hour4);
				TextView tvFri          = (TextView) findViewById(R.id.hour5);
				TextView tvSat          = (TextView) findViewById(R.id.hour6);

				Adjuster oAdjuster = new Adjuster(); 

				// Copies by position: property i of the SOAP object goes to index i of the
				// Adjuster, with null replaced by "", so the Adjuster's fields depend on the
				// service's property order.
				for (int i = 0; i < objContactUs.getPropertyCount(); i++) {

					if (objContactUs.getProperty(i) != null) {
						oAdjuster.setProperty(i, objContactUs.getProperty(i));
					} else {
						oAdjuster.setProperty(i, "");
					}
				}

				strClaimId = oAdjuster.claimID;
				strAdjName = oAdjuster.adjusterFirstName + " " + oAdjuster.adjusterLastName;
				// This formatted number is what the screen shows; the call button later strips it
				// for dialing.
				strAdjNo = AppGlobals.FormatPhoneNumber(oAdjuster.adjusterPhone);

				tvAdjusterName.setText(strAdjName);
				tvAdjusterNo.setText(strAdjNo);

				strBranchName =  oAdjuster.branchName;
				tvBranchName.setText(strBranchName);
				
				strBrnchNo = AppGlobals.FormatPhoneNumber(oAdjuster.branchPhone1);
				tvBranchNo.setText(strBrnchNo);

				strAdjEmail = oAdjuster.adjusterEmail;
				strAdjFax = oAdjuster.branchFax;
				strClaimNumber = oAdjuster.claimNumber;

				// Index 24 is read as a nested object whose children are each one work-hour
				// record; a value there that is not a SoapObject throws and ends setup through the
				// outer catch.
				SoapObject objAdjusterHours  = (SoapObject) objContactUs.getProperty(24);

				if(objAdjusterHours != null) {
					for (int i = 0; i < objAdjusterHours.getPropertyCount(); i++) {
						AdjusterWorkHour oAdjusterWorkHour = new AdjusterWorkHour(); 
						// The inner loop is bounded by the AdjusterWorkHour's own property count,
						// not the child's, and copies by position with null replaced by "".
						for(int iHourPropCount = 0; iHourPropCount < oAdjusterWorkHour.getPropertyCount(); iHourPropCount++) {

							if (((SoapObject)objAdjusterHours.getProperty(i)).getProperty(iHourPropCount) != null) {
								oAdjusterWorkHour.setProperty(iHourPropCount, ((SoapObject)objAdjusterHours.getProperty(i)).getProperty(iHourPropCount));
							} else {
								oAdjusterWorkHour.setProperty(iHourPropCount, "");
							}
						}			
						arrAdjusterWorkHours.add(oAdjusterWorkHour);
					}
				}

				AdjusterWorkHour objHour = new AdjusterWorkHour();
				String strHour = "";
				String strHours = "";
				// Begins at index 1, so the first entry in the list is not shown; each later entry
				// adds one slot to a ";"-joined string.
				for(int icount = 1; icount < arrAdjusterWorkHours.size(); icount++) { 

					try {
						objHour = arrAdjusterWorkHours.get(icount);

						strHour = "";
						// Formatted times are lowercased and stripped of spaces, so formatted
						// times of "9:00 AM" and "5:00 PM" give "9:00am - 5:00pm"; a null start
						// time leaves the slot empty.
						if(objHour.startTime != null) {
							strHour = (AppGlobals.GetFormattedTime(objHour.startTime)).toLowerCase().replace(" ", "") + " - " + (AppGlobals.GetFormattedTime(objHour.endTime)).toLowerCase().replace(" ", "");
						}

						if(strHours.length() == 0) {
							strHours = strHour;
						} else {
							strHours = strHours + ";" + strHour;
						}

					}catch (final Exception e) {
						e.printStackTrace();					
					}
				}

				// Slots map in order to hour1 through hour6, Monday to Saturday. Closed days keep
				// their empty slots, and days the service sent no entry for show nothing.
				String[] tempHours = Arrays.copyOf(strHours.split(";", -1), 6);

				if(tempHours.length > 0) {
					tvMonday.setText(tempHours[0]);
					tvTuesday.setText(tempHours[1]);
					tvWed.setText(tempHours[2]);
					tvThu.setText(tempHours[3]);
					tvFri.setText(tempHours[4]);
					tvSat.setText(tempHours[5]);
				}
			}
		}

		catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Asks before dialing: Yes launches ACTION_DIAL with a tel: URI built from strNumber, which
	 * opens the dialer with the number filled in rather than placing the call, and No cancels.
	 * setCancelable(false) means only the two buttons close it.
	 */
	public void CreateDialAlert(Context context,final String strNumber, String strTitle) {
		 
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle(strTitle);
		String Alert = "This will exit the application and dial " + strNumber +", would you like to continue?";
		alertbox.setMessage(Alert);
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		startActivityForResult(new Intent(android.content.Intent.ACTION_DIAL,
		         Uri.parse("tel:"+strNumber)), 0);
		 }
		    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                    dialog.cancel();
		                }
		            });
		    alertbox.show();
		}
	/*
	 * (Non-java doc)
	 * @see com.gardanor.app.common.BaseActivity.onResume()
	 * Track the page view
	 */
	public void onResume() {
		tracker.trackPageView("/ContactUsClaims");
		super.onResume();

	} 


	/**
	 * Display success dialog.
	 * @param email
	 */

	private void createSuccesDialogSend(String email ){
		// Shows a fixed success title whose OK button just closes the dialog.
		AlertDialog alertDialog2 = new AlertDialog.Builder(
				ContactUsClaims.this).create();
		alertDialog2.setIcon(0);
		alertDialog2.setTitle(R.string.SUCCESS_INFO_SENT);
		alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog2.show();


	}
	/**
	 * Display Error dialog.
	 */

	private void createErrorDialog(){
		// Shows the typo message; its OK button calls createEmailDialog, which builds a fresh
		// dialog and refills the address from the session, so the mistyped text is replaced.
		alertDialog.setIcon(0);
		AlertDialog alertDialog2 = new AlertDialog.Builder(
				ContactUsClaims.this).create();
		alertDialog2.setTitle(R.string.TYPO);
		alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				createEmailDialog();
			}
		});
		alertDialog2.show();
	}

	/**
	 * Validating email.
	 * @param emailstring
	 * @return true if the string looks like an email address
	 */
	private boolean eMailValidation(String emailstring)
	{
		Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();
	}

	/*
	 * Shows a message with an OK button.
	 */
	public void ShowAlert(int messageId) {

		new AlertDialog.Builder(this)
		.setMessage(messageId)
		.setPositiveButton("OK", null)
		.show();

	}

	/*
	 * This shows Send Contact Info
	 */
	private void createEmailDialog(){		
		// Replaces the alertDialog field each time, so the Send handler and createErrorDialog see
		// the most recently built dialog.
		alertDialog = new AlertDialog.Builder(ContactUsClaims.this).create();
		alertDialog.setTitle("Send your rep info");
		alertDialog.setIcon(0);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.emailwindow, (ViewGroup) findViewById(R.id.layout_root));
		alertDialog.setView(layout);
		alertDialog.setButton("Send", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				EditText txtEmail = (EditText) alertDialog.findViewById(R.id.txt_email);
				// Validation runs on the raw text without trimming, so a trailing space makes the
				// pattern fail and shows the typo dialog.
				if (eMailValidation(txtEmail.getText().toString())) { 
					try { 
						AppSession as = (AppSession)getApplicationContext();
						// The call runs on the UI thread; any exception from it, including one
						// from a null token, shows EMAIL_ID_CARD_FAIL instead of the success
						// dialog.
						WCFServiceCall w = new WCFServiceCall(as.getSecurityToken().toString()); 
						// Its return value is not checked; the success dialog appears whenever the
						// call returns without throwing.
						w.SendContactInfo(txtEmail.getText().toString(), strClaimId);

						createSuccesDialogSend(txtEmail.getText().toString());


					} catch (Exception e) {						
						ShowAlert(R.string.EMAIL_ID_CARD_FAIL);
					}
				} else {
					createErrorDialog();
				}

			}
		});

		alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();

		AppSession as = (AppSession)getApplicationContext();

		// txt_email is looked up through alertDialog only after show(), once the custom view is
		// part of the dialog.
		EditText txtEmail = (EditText) alertDialog.findViewById(R.id.txt_email);

		// Prefills the field with the session's customer email, so each time the dialog opens it
		// starts from that address.
		txtEmail.setText(as.getCustomerEmailAddress().toString());


	}

	/**
	 * This is method for Click Listner
	 * Click Listener for Logo, call, add contact and send contact info buttons.
	 */
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Routes by view id, so all five buttons registered in onCreate share this one
			// listener.
			switch (view.getId()) {

			case R.id.logo_btn: { 
				startActivity(new Intent(ContactUsClaims.this, Home.class));
				break;
			}

			case R.id.btn_call1:{

				// Strips spaces, parentheses and dashes and keeps at most the first 10 characters,
				// so "(555) 123-4567" becomes "5551234567" and "555-0142" becomes "5550142".
				if(strAdjNo.length() > 0) {
					String strAdjNoFormatted = strAdjNo.replace(" ", "");
					strAdjNoFormatted = strAdjNoFormatted.replace("(", "");
					strAdjNoFormatted = strAdjNoFormatted.replace(")", "");
					strAdjNoFormatted = strAdjNoFormatted.replace("-", "");
					strAdjNoFormatted = strAdjNoFormatted.substring(0, Math.min(10, strAdjNoFormatted.length()));
					
					// The title keeps the formatted number shown on screen, while the dialer gets
					// the stripped one.
					String title = "Dial " + strAdjNo;					
					CreateDialAlert(ContactUsClaims.this, strAdjNoFormatted, title);
				}				

				break;
			}
			
			case R.id.btn_call2:{

				// The branch number is passed to the dialer as formatted, without the stripping
				// used for the adjuster.
				if(strBrnchNo.length() > 0) { 					
					String title = "Dial " + strBrnchNo;					
					CreateDialAlert(ContactUsClaims.this, strBrnchNo, title);
				}				

				break;
			}
			
			case R.id.btn_add:{

				CreateContact(strAdjName, strAdjNo, strAdjFax, strAdjEmail);
				break;
			}

			case R.id.send_contact_info_btn:{				
				createEmailDialog();

				break;
			}
			
			}
		}};

		public void CreateContact(String Name, String Number, String Fax, String Email){ 	
			
			// Asks whatever app handles inserts of the contact directory type to create an entry,
			// passing name, phone and email as extras; the phone is the formatted adjuster number.
			Intent intent = new Intent(Intent.ACTION_INSERT);
			intent.setType("vnd.android.cursor.dir/contact");
			intent.putExtra("name", Name);
			intent.putExtra("phone", Number);
			intent.putExtra("email", Email);
			startActivityForResult(intent, 0);

		}
}
