/*
 * Shows one claim's details for the ID passed in the "claim" intent extra. The details are fetched
 * from the WCF service on a background task and written to the text views when they arrive. The
 * response also feeds the shared AppSession: the payment list, which ClaimPaymentInfo reads, and
 * property 15 as contact-us claims data. The payment and repair-photo buttons are shown or hidden
 * by whether those lists have entries. Button taps go through changeLayout, which picks the next
 * screen by a numeric code, and the notifications checkbox registers or unregisters the device.
 */
package com.gardanor.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.Prefs;
import com.gardanor.app.common.WCFServiceCall;

import org.ksoap2.serialization.SoapObject;

public class ClaimDetail extends BaseActivity {

	/**
	 * These fields are filled from the service response in onPostExecute and then copied into the
	 * text views; strClaimNumber is also passed on to the repair-photos screen.
	 */
	String strClaimID;
	String strPolicyId;
	String strClaimNumber;
	String strDriver;
	String strCar;
	String strDateReported;
	String strStatus;
	String strCarReady;

	String strLastPayment;

	CheckBox chkNotifications;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.claimdetail);
		if (!AppGlobals.ValidateNetwork(this)) {
			this.CreateValidationAlert(ClaimDetail.this, getResources()
					.getString(R.string.NO_NETWORK_FEATURE));
		}
		// get the claim id from the intent parameter
		Bundle b = getIntent().getExtras();
		// The key "claim" carries a claim ID here; ClosedClaims puts the tapped claim's ID under
		// this key.
		this.strClaimID = b.getString("claim");

		Button btnContact = (Button) findViewById(R.id.contact_us_btn);
		btnContact.setOnClickListener(mClickListener);

		Button btnPayment = (Button) findViewById(R.id.see_payment_info_btn);
		btnPayment.setOnClickListener(mClickListener);

		Button btnClaimRepair = (Button) findViewById(R.id.view_repair_photos_btn);
		btnClaimRepair.setOnClickListener(mClickListener);

		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);

		AppSession appSession = (AppSession) getApplicationContext();

		WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());

		// The ID is stored before the fetch starts, so the session names this claim even if no
		// response ever arrives.
		appSession.setSelectedClaimID(strClaimID);

		// The claim is fetched off the main thread and shown when it arrives.
		new AsyncTask<Void, Void, SoapObject>() {
			@Override
			protected SoapObject doInBackground(Void... params) {
				return w.GetClaimDetails(strClaimID);
			}

			@Override
			protected void onPostExecute(SoapObject response) {
				TextView txtClaim = (TextView) findViewById(R.id.txt_claim_number);
				TextView txtCar = (TextView) findViewById(R.id.txt_car);
				TextView txtStatus = (TextView) findViewById(R.id.txt_status);
				TextView txtReadyby = (TextView) findViewById(R.id.txt_ready);
				TextView txtLastpay = (TextView) findViewById(R.id.txt_last_payment);
				TextView txtDateReported = (TextView) findViewById(R.id.txt_date_reported);
				TextView txtDriver = (TextView) findViewById(R.id.txt_driver);
				TextView txtPolicyId = (TextView) findViewById(R.id.txt_policy_id);

				if (response != null) {
					try {
						// Property 13 holds a list whose first entry gives the driver from fields
						// 1 and 2 and the car from fields 3 to 5, each joined with spaces. An
						// empty list leaves driver and car unset.
						SoapObject soPaty = (SoapObject) response.getProperty(13);
						if (soPaty.getPropertyCount() > 0) {
							SoapObject soPartyPropery = (SoapObject) ((SoapObject) response
									.getProperty(13)).getProperty(0);
							strDriver = soPartyPropery.getProperty(1).toString() + " "
									+ soPartyPropery.getProperty(2).toString();
							strCar = soPartyPropery.getProperty(3).toString() + " "
									+ soPartyPropery.getProperty(4).toString() + " "
									+ soPartyPropery.getProperty(5).toString();
						}

						if (response.getProperty(1) != null)
							strClaimNumber = response.getProperty(1).toString();

						// Keeps characters 2-3 and 6-12 of the policy value: "ABCDEFGHIJKLMN"
						// becomes "CD" + "GHIJKLM", or "CDGHIJKLM". A value shorter than 13
						// characters throws here, and the catch below leaves every later field
						// unset.
						if (response.getProperty(2) != null)
							strPolicyId = response.getProperty(2).toString()
									.substring(2, 4).toString()
									+ response.getProperty(2).toString()
											.substring(6, 13).toString();

						if (response.getProperty(6) != null)
							strDateReported = AppGlobals.GetFormattedDate(response
									.getProperty(6).toString());

						SoapObject soClaimPayments = (SoapObject) response
								.getProperty(14);
						// The list is stored in the session even when null, so ClaimPaymentInfo
						// sees whatever this claim returned.
						appSession.setClaimPayments(soClaimPayments);

						if (soClaimPayments != null) {
							if (soClaimPayments.getPropertyCount() != 0) {
								for (int icount = 0; icount < soClaimPayments
										.getPropertyCount(); icount++) {
									// Each pass overwrites strLastPayment, so the last entry
									// decides: amounts "50.00" then null give "0.00".
									SoapObject objPayment = (SoapObject) soClaimPayments
											.getProperty(icount);

									if (objPayment.getProperty(6) != null) {
										strLastPayment = objPayment.getProperty(6)
												.toString();
									} else {
										strLastPayment = "0.00";
									}

								}
								btnPayment.setVisibility(View.VISIBLE);
							} else {
								btnPayment.setVisibility(View.GONE);
							}

						} else {
							btnPayment.setVisibility(View.GONE);
						}

						appSession
								.setContactUsClaims((SoapObject) response.getProperty(15));

						SoapObject soClaimRepair = (SoapObject) response
								.getProperty(16);
						if (soClaimRepair != null) {

							if (soClaimRepair.getPropertyCount() != 0) {
								btnClaimRepair.setVisibility(View.VISIBLE);
								// Field 15 of the repair object gives the status and field 14 the
								// ready-by date. With no repair data, both stay unset.
								strStatus = soClaimRepair.getProperty(15).toString();
								strCarReady = AppGlobals.GetFormattedDate(soClaimRepair
										.getProperty(14).toString());

							} else {
								btnClaimRepair.setVisibility(View.GONE);
							}
						} else {
							btnClaimRepair.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				txtClaim.setText(strClaimNumber);
				txtDriver.setText(strDriver);
				txtDateReported.setText(strDateReported);
				txtStatus.setText(strStatus);
				txtCar.setText(strCar);
				txtReadyby.setText(strCarReady);
				txtLastpay.setText(strLastPayment);
				txtPolicyId.setText(strPolicyId);
			}
		}.execute();
		// Sets the box from the stored registration. setChecked does not fire the click listener,
		// so no register or unregister call happens here.
		notificationCheck();
		chkNotifications = ((CheckBox) findViewById(R.id.chk_notifications));
		chkNotifications.setOnClickListener(mClickListener);

	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each button maps to a changeLayout code: 1 payment info, 2 repair photos, 3 home, 4
			// contact us.
			switch (v.getId()) {
			case R.id.see_payment_info_btn:
				new changeLayout().execute(new Integer[] { 1 });
				break;
			case R.id.view_repair_photos_btn:
				new changeLayout().execute(new Integer[] { 2 });
				break;
			case R.id.logo_btn:
				new changeLayout().execute(new Integer[] { 3 });
				break;
			case R.id.contact_us_btn:
				new changeLayout().execute(new Integer[] { 4 });
				break;
			case R.id.chk_notifications:
				chkNotifications = ((CheckBox) findViewById(R.id.chk_notifications));
				// The box's state after the tap decides the call: checked registers the device and
				// unchecked unregisters it.
				if (chkNotifications.isChecked()) {
					notificationReg();
				} else {
					notificationUnreg();
				}
			}
		}
	};

	private void notificationCheck() {
		((CheckBox) findViewById(R.id.chk_notifications)).setChecked(
				Prefs.get(this).getString(DeviceRegistrar.REGISTRATION_ID, null) != null);
	}

	private void notificationReg() {

		AppSession appSession = (AppSession) getApplicationContext();
		WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());

		AppGlobals.RegisterForNotifications(this);

	}

	private void notificationUnreg() {
		AppSession appSession = (AppSession) getApplicationContext();
		WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());
		AppGlobals.UnRegisterForNotifications(this);

	}

	/**
	 * Each run shows dialog 0 before the work and dismisses it after. The code in params[0] picks
	 * which screen starts.
	 */
	private class changeLayout extends AsyncTask<Integer, Void, Integer> {

		/**
		 * Each code starts its screen with request code 0 and returns 0; codes outside 1 to 4
		 * start nothing.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			if (params[0] == 1) {
				Intent policypayment = new Intent(ClaimDetail.this,
						ClaimPaymentInfo.class);

				startActivityForResult(policypayment, 0);
			}
			if (params[0] == 2) {
				Intent i = new Intent(getApplicationContext(),
						RepairPhotosAll.class);

				Bundle b = new Bundle();
				// The repair-photos screen gets the claim number under "claim", not the claim ID
				// this screen received under that key, and it is null if the details have not
				// loaded yet.
				b.putString("claim", strClaimNumber);

				i.putExtras(b);

				startActivityForResult(i, 0);
			}
			if (params[0] == 3) {
				Intent i = new Intent(ClaimDetail.this, Home.class);
				startActivityForResult(i, 0);
			}
			if (params[0] == 4) {
				Intent i = new Intent(ClaimDetail.this, ContactUsClaims.class);
				startActivityForResult(i, 0);
			}

			return 0;

		}

		@Override
		protected void onPreExecute() {
			showDialog(0);

		}

		@Override
		protected void onPostExecute(Integer result) {
			dismissDialog(0);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records a page view with the tracker each time the screen resumes.
		tracker.trackPageView("/ClaimDetails");
	}

}
