/*
 * Shows the contact details of one appraiser location and lets the user dial it or save it as a
 * device contact. onCreate fetches the location through WCFServiceCall, using the session's
 * security token and the id held in MapOverlayClass.iAppID, then fills the text views and wires
 * the buttons. The fields are written once in onCreate and read later by the click listeners, so
 * the dial dialog and the contact insert show the same formatted values the screen displays.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Intents;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;
import com.gardanor.app.wcfClient.AppraiserLocation;

public class RepairShopDetails extends BaseActivity {

	/**
	 * Formatted phone number; it is shown on screen, used in the dial dialog title and message,
	 * and passed to the contact insert.
	 */
	private String PhoneNumber;
	private String strName;
	private String strFax;
	private String strEmailAddress;
	private String strPhoneNumber;
	
	/**
	 * Called when the activity is first created.
	 * 
	 *@param savedInstanceState
	 * Bundle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repairshopdetails);

		// A missing network only raises an alert; the lookup below still runs.
		if (AppGlobals.ValidateNetwork(this) == false) {
			CreateValidationAlert(this, getResources().getString(R.string.NO_NETWORK_FEATURE));
		}
		
		AppSession appSession = (AppSession)this.getApplicationContext();
	
		// The application context is cast to AppSession to get the token, and the location is
		// chosen by the static MapOverlayClass.iAppID, so that value decides which record this
		// screen shows.
		WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());
		// get details of selected appraiser
		AppraiserLocation appLoc = w.GetAppraiserLocationsById(MapOverlayClass.iAppID);

		// When the lookup returns null, the text views keep their layout values, the fields stay
		// null, and the call and add-contact buttons get no listeners; only the logo button below
		// works.
		if (appLoc != null) {
		
			PhoneNumber = AppGlobals.FormatPhoneNumber(appLoc.Phone);		
			strName = appLoc.AppraiserName;
			strFax = AppGlobals.FormatPhoneNumber(appLoc.Fax);
			strEmailAddress = appLoc.EmailAddress;
			
			TextView txtShopName = (TextView) findViewById(R.id.txtRepairShop);
			txtShopName.setText(strName);
	
			TextView txtPhoneNumber = (TextView) findViewById(R.id.txtPhoneNumber);
			txtPhoneNumber.setText(PhoneNumber);
			
			TextView txtFax = (TextView) findViewById(R.id.txtFax);
			txtFax.setText(strFax);

			TextView txtEmailAdd = (TextView) findViewById(R.id.txtEmail);
			txtEmailAdd.setText(strEmailAddress);
			
			// Builds a two-line address, e.g. "12 Main St" on the first line and "Springfield, IL
			// 62701" on the second.
			String strAddress = appLoc.Address + "\n" + appLoc.City
					+ ", " + appLoc.State + " " + appLoc.ZipCode;
	
			TextView txtAddress = (TextView) findViewById(R.id.txtAddress);
			txtAddress.setText(strAddress);
			
			TextView txtDistance = (TextView) findViewById(R.id.txtDistance);
			// The distance comes from the static MapOverlayClass.strDistance, with " miles"
			// appended as is.
			txtDistance.setText(MapOverlayClass.strDistance + " miles");
			
			// call button
			ImageButton btnCall = (ImageButton) findViewById(R.id.call_btn);
			btnCall.setOnClickListener(mCallbutton);
			
			// add contact button
			ImageButton btnAddContact = (ImageButton) findViewById(R.id.add_contact_btn);
			btnAddContact.setOnClickListener(mAddContact);
		}
		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
	}

	// mCallButton click event
	private View.OnClickListener mCallbutton = new View.OnClickListener() {
		public void onClick(View v) {
			// Reads the field at click time, so it uses the number stored by onCreate.
			String title = "Dial " + PhoneNumber;
			CreateDialAlert(RepairShopDetails.this, PhoneNumber, title);
		}
	};

	// add_contact click event
	private View.OnClickListener mAddContact = new View.OnClickListener() {
		public void onClick(View v) {
			CreateContact(strName, PhoneNumber, strFax, strEmailAddress);
		}
	};

	/**
	 * handle intents for button clicks
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.logo_btn:
				startActivity(new Intent(RepairShopDetails.this, Home.class));
				break;
			}
		}
	};

	/**
	 * add contact
	 * 
	 *@param Name
	 *            String name of appraiser
	 *@param Number
	 *            String phone number of appraiser
	 *@param Fax
	 *            String fax number of appraiser
	 *@param Email
	 *            String email address of appraiser
	 */
	public void CreateContact(String Name, String Number, String Fax,
			String Email) {
		// Builds a contact insert intent: the phone is the primary number, and the fax is added as
		// the secondary number typed as a work fax, so the contacts app prefills all four values.
		final Intent intent = new Intent(Intent.ACTION_INSERT);

		intent.setType("vnd.android.cursor.dir/contact");
		intent.putExtra(Intents.Insert.NAME, Name);
		intent.putExtra(Intents.Insert.PHONE, Number);
		intent.putExtra(Intents.Insert.SECONDARY_PHONE, Fax);
		intent.putExtra(Intents.Insert.SECONDARY_PHONE_TYPE, Phone.TYPE_FAX_WORK);
		intent.putExtra(Intents.Insert.EMAIL, Email);

		startActivityForResult(intent, 0);

	}

	/**
	 * alert dialog for dialing phone
	 * 
	 *@param c
	 *            Current Context
	 *@param strNumber
	 *            Number to dial
	 *@param strTitle
	 *            Screen title
	 */
	public void CreateDialAlert(Context c, final String strNumber,
			String strTitle) {

		// create the dialog
		AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
		alertbox.setTitle(strTitle);

		// msg
		String Alert = "This will exit the application and dial " + strNumber
				+ ", would you like to continue?";

		// set message
		alertbox.setMessage(Alert);
		// The dialog can't be dismissed with the back key; the user must choose Yes or No.
		alertbox.setCancelable(false);

		// yes oncklick
		alertbox.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// ACTION_DIAL opens the dialer with the number filled in; the user still
						// places the call.
						startActivityForResult(new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + strNumber)), 0);

					}
				});

		// no OnClick
		alertbox.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});

		// show alert box
		alertbox.show();
	}

	/**
	 * resume.
	 * 
	 */
	@Override
	public void onResume() {
		// Records the page view under "/RepairShopDetails" each time the screen comes to the
		// front.
		tracker.trackPageView("/RepairShopDetails");
		super.onResume();
	}
}
