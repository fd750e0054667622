/*
 * Shows the pending payment for the selected policy and lets the user authorize it. onCreate wires
 * the radio options and the authorize button, then fetches the pending payment in a background
 * task. ProcessPendingPayment copies that result into the views and into the fields total,
 * strInvoiceNumber, blCreditCard and blPaymentMade. Picking an option enables the button and fills
 * in the amount; the authorize click checks the card ID and starts changeLayout, which submits the
 * payment off the main thread and reports success or failure. A success is recorded per policy id
 * in a session map, and ProcessPendingPayment reads that map to show the no-payment view for a
 * policy already paid in this session.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;
import com.gardanor.app.wcfClient.CardInformation;
import com.gardanor.app.wcfClient.EcheckInformation;
import com.gardanor.app.wcfClient.PayeeInformation;
import com.gardanor.app.wcfClient.Payment;
import com.gardanor.app.wcfClient.PaymentMethod;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class PaymentDetailsPage extends BaseActivity {

	ImageButton btnPayment;
	TextView txtCardType;
	TextView txtLegal1;
	TextView txtCardNumber;
	TextView txtName;
	TextView txtAmount;
	RadioButton rdInstallment, rdFullPay;
	/**
	 * True until the pending payment carries e-check details; it decides whether a card ID is
	 * required and which authorization text is shown.
	 */
	Boolean blCreditCard = true;
	/**
	 * Set to false after a pending payment has been rendered and after a failed submission. The
	 * background task sets it true before submitting, so repeat executions skip the service call.
	 */
	Boolean blPaymentMade;
	/**
	 * Session map from policy id to a paid flag, read when the payment loads and written back
	 * after a successful submission; it stays null when the session has none and nothing has been
	 * paid here.
	 */
	Hashtable<String, Boolean> hPaymentMade ;
	/**
	 * Format arguments in order: slot 2 of the card details, today's date as MM/dd/yyyy, and the
	 * amount.
	 */
	String PAYMENT_AUTHORIZATION_CC =  "I authorize Acme Insurance to charge the %s card shown on %s in the amount of $%s.\n\nBy clicking \u201cauthorize payment\u201d, I agree to these terms and authorize this payment.";
	/**
	 * Takes only the date and the amount as arguments.
	 */
	String PAYMENT_AUTHORIZATION_EC = "I authorize Acme Insurance to debit by electronic funds transfer the bank account shown on %s in the amount of $%s.\n\nBy clicking \u201cauthorize payment\u201d, I agree to these terms and authorize this debit to my account.";
	/**
	 * Amount due rounded to two places, so 125.5 becomes 125.50; empty until a pending payment is
	 * shown.
	 */
	String total = "";
	/**
	 * True when the session map marks the selected policy as paid, which hides the payment form.
	 */
	Boolean blPaymentMadeinSession = false;
	/**
	 * Invoice number sent with the submission, taken from slot 4 of the pending payment record.
	 */
	String strInvoiceNumber = "";
	/**
	 * Card ID typed by the user; it is reset to 0 on each authorize click, so e-check submissions
	 * send 0.
	 */
	int iCardid;
	
	private View.OnClickListener mHomeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			startActivity(new Intent(PaymentDetailsPage.this, Home.class));
		} 
	};
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			
			// Perform action on clicks
			EditText txtCardID = (EditText) findViewById(R.id.txtCardID);
			TextView txtCardType = (TextView) findViewById(R.id.txtCardType);
			TextView txtLegal1 = (TextView) findViewById(R.id.txtLegal1);

			switch (v.getId()) {

			// Installment option: reveals the card ID field and the card type label for card
			// payments, then fills in the amount and shows the authorization text, which stay
			// blank or hidden until an option is picked.
			case R.id.option1:
				btnPayment.setEnabled(true);
				if (blCreditCard) {
					txtCardID.setVisibility(1);
					txtCardType.setVisibility(1);
				}
				txtAmount.setText((String.format("Amount: $%s", total)));
				txtLegal1.setVisibility(1);
				break;
				
			// Full-payment option: same as installment, except that the card type label is not
			// touched here.
			case R.id.option2:
				btnPayment.setEnabled(true);
				if (blCreditCard)
					txtCardID.setVisibility(1);
				
				txtAmount.setText((String.format("Amount: $%s", total)));
				txtLegal1.setVisibility(1);
				break;
				
			case R.id.authorize_payment_btn:
				
				// The click does nothing unless one of the two options is checked.
				if(rdInstallment.isChecked() || rdFullPay.isChecked())
				{
					EditText txtCardID1 = (EditText) findViewById(R.id.txtCardID);
					iCardid = 0;
					if (blCreditCard) {
						// Fewer than three characters shows the card ID alert and breaks out of
						// the switch, so no submission starts; longer input is parsed as an
						// integer.
						if(txtCardID1.getText().toString().length() < 3)
						{
							CreateValidationAlert(PaymentDetailsPage.this, getResources().getString(R.string.PMT_CARD_ID_VALIDATION), false);
							break;
						}
						iCardid = Integer.parseInt(txtCardID1.getText().toString());
						
					}
					
						
					// Action code 1 asks changeLayout to submit; its progress dialog opens before
					// the background work starts.
					new changeLayout().execute(1);
					
				}
				break;

			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymentdetailspage);
		
		rdInstallment = (RadioButton)findViewById(R.id.option1);
		
		rdFullPay = (RadioButton)findViewById(R.id.option2);
		
		btnPayment = (ImageButton)findViewById(R.id.authorize_payment_btn);

		// Stays disabled until one of the radio options is clicked.
		btnPayment.setEnabled(false);
		
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"GardanorBryant-Bold.otf");

		TextView headerText = (TextView) findViewById(R.id.header_paymentdetailspage);
		
		headerText.setTypeface(tf);
		headerText.setText(Html.fromHtml("payment details"));
		
        
        // The pending payment fetch below runs whether or not this check fails.
        if(!AppGlobals.ValidateNetwork(this))
        {
        		CreateValidationAlert(this, getResources().getString(R.string.NO_NETWORK_FEATURE));	
        }
        
		 ImageButton btnAuthorize = (ImageButton) findViewById(R.id.authorize_payment_btn);
		 btnAuthorize.setOnClickListener(mClickListener);
		RadioButton rdOption1 = (RadioButton) findViewById(R.id.option1);
		rdOption1.setOnClickListener(mClickListener);
		RadioButton rdOption2 = (RadioButton) findViewById(R.id.option2);
		rdOption2.setOnClickListener(mClickListener);
		
		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mHomeClickListener);
		
		// Dialog 0 is the progress dialog that the fetch task dismisses in onPostExecute.
		showDialog(0);
		
		// The pending payment is fetched off the main thread and shown when it arrives.
		new AsyncTask<Void, Void, SoapObject>() {
			@Override
			protected SoapObject doInBackground(Void... params) {
				AppSession appSession = (AppSession) getApplicationContext();
				WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());
				return w.GetPendingPayment();
			}

			@Override
			protected void onPostExecute(SoapObject oPendingPayment) {
				ProcessPendingPayment(oPendingPayment);
				
				dismissDialog(0);
			}
		}.execute();
	}

	/**
	 * Chooses between the no-payment view and the payment form. The response is read by position:
	 * property 1 is a message; property 2 holds card details at 0, e-check details at 1, payee
	 * details at 2, and two further values at 3 and 4; property 3 holds the payment record at 0.
	 * Any exception while reading, such as a missing nested object or an unparsable number, lands
	 * in the catch block.
	 */
	private void ProcessPendingPayment(SoapObject oPendingPayment) {

		try {
			
			AppSession appSession = (AppSession) getApplicationContext();
			
			hPaymentMade = appSession.getPaymentSuccess();
			
			// A missing map leaves blPaymentMadeinSession false, and Boolean.TRUE.equals treats a
			// policy id absent from the map as not paid.
			if(hPaymentMade != null)
				blPaymentMadeinSession = Boolean.TRUE.equals(hPaymentMade.get(appSession.getSelectedPolicyId()));
			
			if (oPendingPayment != null) {

				if(blPaymentMadeinSession == false)
				{
					// A message containing "No payment balance" shows the no-payment text and
					// hides both the form and the authorize button.
					if (oPendingPayment.getProperty(1) != null
							&& (oPendingPayment.getProperty(1).toString())
									.contains("No payment balance")) {
	
						TextView txtNoPayment = (TextView) findViewById(R.id.txtNoPayment);
						txtNoPayment.setVisibility(View.VISIBLE);
						LinearLayout tblPayment = (LinearLayout) findViewById(R.id.tblPayment);
						tblPayment.setVisibility(View.GONE);
						ImageButton btnAuthorize = (ImageButton) findViewById(R.id.authorize_payment_btn);
						btnAuthorize.setVisibility(View.GONE);
	
					} else {
	
						TextView txtNoPayment = (TextView) findViewById(R.id.txtNoPayment);
						txtNoPayment.setVisibility(View.GONE);
						LinearLayout tblPayment = (LinearLayout) findViewById(R.id.tblPayment);
						tblPayment.setVisibility(View.VISIBLE);
						txtCardNumber = (TextView) findViewById(R.id.txtCardNumber);
	
						PaymentMethod oPaymentMethod = new PaymentMethod();
						
						TextView txtCardType = (TextView) findViewById(R.id.txtCardType);
						CardInformation oCardInfo = new CardInformation();
	
						if (((SoapObject) oPendingPayment.getProperty(2))
								.getProperty(0) != null) {
	
							// Copies each slot the server filled into the card details by index;
							// null slots keep whatever CardInformation starts with.
							for (int iCardInfo = 0; iCardInfo < oCardInfo
									.getPropertyCount(); iCardInfo++) {
								if (((SoapObject) ((SoapObject) oPendingPayment
										.getProperty(2)).getProperty(0))
										.getProperty(iCardInfo) != null)
									oCardInfo.setProperty(
											iCardInfo,
											((SoapObject) ((SoapObject) oPendingPayment
													.getProperty(2)).getProperty(0))
													.getProperty(iCardInfo));
							}
							txtCardType.setVisibility(1);
							txtCardNumber.setText("Card #: "+ oCardInfo.getProperty(0).toString());
							// Slot 1 is a numeric issuer code that CardType turns into a name.
							txtCardType.setText(CardType(Integer.parseInt(oCardInfo.getProperty(1).toString())));
						}
	
						EcheckInformation oEcheckInfo = new EcheckInformation();
						
	
						if (((SoapObject) oPendingPayment.getProperty(2))
								.getProperty(1) != null) {
	
							// E-check details switch the page to account mode; when both blocks
							// are present this branch runs second, so the account number replaces
							// the card number in the label.
							blCreditCard = false;
	
							for (int iEcheckInfo = 0; iEcheckInfo < oEcheckInfo
									.getPropertyCount(); iEcheckInfo++) {
	
								if (((SoapObject) ((SoapObject) oPendingPayment
										.getProperty(2)).getProperty(1))
										.getProperty(iEcheckInfo) != null)
									oEcheckInfo.setProperty(
											iEcheckInfo,
											((SoapObject) ((SoapObject) oPendingPayment
													.getProperty(2)).getProperty(1))
													.getProperty(iEcheckInfo));
							}
	
							txtCardNumber.setText("Account #: "
									+ oEcheckInfo.getProperty(0).toString());
	
						}
	
						PayeeInformation oPayeeInfo = new PayeeInformation();
						
	
						for (int iPayeeInfo = 0; iPayeeInfo < oPayeeInfo
								.getPropertyCount(); iPayeeInfo++) {
	
							if (((SoapObject) ((SoapObject) oPendingPayment
									.getProperty(2)).getProperty(2))
									.getProperty(iPayeeInfo) != null)
								oPayeeInfo.setProperty(
										iPayeeInfo,
										((SoapObject) ((SoapObject) oPendingPayment
												.getProperty(2)).getProperty(2))
												.getProperty(iPayeeInfo));
	
						}
	
						
	
						oPaymentMethod.setProperty(3,
								((SoapObject) oPendingPayment.getProperty(2))
										.getProperty(3));
						oPaymentMethod.setProperty(4,
								((SoapObject) oPendingPayment.getProperty(2))
										.getProperty(4));
	
						Payment oPayment = new Payment();
						
						for (int iPayment = 0; iPayment < oPayment
								.getPropertyCount(); iPayment++) {
	
							if (((SoapObject) ((SoapObject) oPendingPayment
									.getProperty(3)).getProperty(0))
									.getProperty(iPayment) != null)
								oPayment.setProperty(
										iPayment,
										((SoapObject) ((SoapObject) oPendingPayment
												.getProperty(3)).getProperty(0))
												.getProperty(iPayment));
	
						}
	
						strInvoiceNumber = oPayment.getProperty(4).toString();
						
						rdFullPay = (RadioButton) findViewById(R.id.option2);
						// Full payment can be picked only when payment slot 2 contains "total", in
						// any letter case.
						rdFullPay.setEnabled(oPayment.getProperty(2).toString().toLowerCase().contains("total"));
						
						 txtName = (TextView) findViewById(R.id.txtName);
						 
						 // The name is built from slots 1 and 3 of the first policy holder in the
						 // session, joined by a space.
						 txtName.setText(appSession.getPolicyHolderList().get(0).getProperty(1).toString() +
						 		" " + appSession.getPolicyHolderList().get(0).getProperty(3).toString());
	
						txtAmount = (TextView) findViewById(R.id.txtCardAmount);
						
						BigDecimal bigDecimal = new BigDecimal(oPayment.getProperty(8).toString());
				        // Slot 8 is the amount; HALF_UP to two places turns 99.995 into 100.00.
				        total = bigDecimal.setScale(2, RoundingMode.HALF_UP).toString();
				        
				        // The number is appended later by the option click handler.
				        txtAmount.setText((String.format("Amount: ")));
						
						txtLegal1 = (TextView) findViewById(R.id.txtLegal1);
	
						Calendar dateAndTime = Calendar.getInstance();
						SimpleDateFormat fmtDateAndTime = new SimpleDateFormat(
								"MM/dd/yyyy");
	
						String currentDate = fmtDateAndTime.format(dateAndTime
								.getTime());
						
						// Clearing this lets changeLayout submit once.
						blPaymentMade = false;
	
						if (blCreditCard) {
							txtLegal1.setText(String.format(PAYMENT_AUTHORIZATION_CC, oCardInfo.getProperty(2).toString(), currentDate, total));
						} else {
							txtLegal1.setText(String.format(PAYMENT_AUTHORIZATION_EC,  currentDate, total));
						}
						return;
					}
				}
				else
				{
					// Already paid in this session: the form is hidden even though the server
					// still returned a pending payment.
					TextView txtNoPayment = (TextView) findViewById(R.id.txtNoPayment);
					txtNoPayment.setVisibility(View.VISIBLE);
					LinearLayout tblPayment = (LinearLayout) findViewById(R.id.tblPayment);
					tblPayment.setVisibility(View.GONE);
					ImageButton btnAuthorize = (ImageButton) findViewById(R.id.authorize_payment_btn);
					btnAuthorize.setVisibility(View.GONE);
				}
				
			} else {
				// A null response is shown the same way as no payment due.
				TextView txtNoPayment = (TextView) findViewById(R.id.txtNoPayment);
				txtNoPayment.setVisibility(View.VISIBLE);
				LinearLayout tblPayment = (LinearLayout) findViewById(R.id.tblPayment);
				tblPayment.setVisibility(View.GONE);
				ImageButton btnAuthorize = (ImageButton) findViewById(R.id.authorize_payment_btn);
				btnAuthorize.setVisibility(View.GONE);
			}

		} catch (Exception e) {

			dismissDialog(0);
			TextView txtNoPayment = (TextView) findViewById(R.id.txtNoPayment);
			// The pending payment could not be read, so this says so instead of "no payment due".
			txtNoPayment.setText("We couldn't load your payment details. Please call us at 1-800-555-0100.");
			txtNoPayment.setVisibility(View.VISIBLE);
			LinearLayout tblPayment = (LinearLayout) findViewById(R.id.tblPayment);
			tblPayment.setVisibility(View.GONE);
			ImageButton btnAuthorize = (ImageButton) findViewById(R.id.authorize_payment_btn);
			btnAuthorize.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps issuer codes 1 to 4 to display names; any other code gives an empty string.
	 */
	private String CardType(int iCardType) {
		
		String issuer = "";
		
		switch (iCardType) {

		case 1:
			issuer = "Master Card";
			break;
		case 2:
			issuer = "Visa";
			break;
		case 3:
			issuer = "Discover";
			break;
		case 4:
			issuer = "American Express";
			break;

		}
		
		return issuer;
	}

	/**
	 * Rounds through a BigDecimal built from the exact binary value of the double, so round(2.675,
	 * 2, BigDecimal.ROUND_HALF_UP) gives 2.67, because 2.675 is stored slightly below itself.
	 * roundingMode takes the int ROUND_ constants of BigDecimal.
	 */
	public static double round(double unrounded, int precision, int roundingMode) 
	{
		 BigDecimal bd = new BigDecimal(unrounded);
		 BigDecimal rounded = bd.setScale(precision, roundingMode);
		 return rounded.doubleValue();
	}
	
	/**
	 * Submits the payment off the main thread. Result 0 means nothing was sent (a different action
	 * code, or blPaymentMade already true), 1 means the response contained "fail", and 2 covers
	 * any other response.
	 */
	private class changeLayout extends AsyncTask<Integer, Void, Integer> {

		protected void onPreExecute() 
		{
			showDialog(0);
			
		};
		@Override
		protected Integer doInBackground(Integer... actionCode) {
			Integer iResult = 0;
			if (actionCode[0] == 1 && blPaymentMade == false) {
				
				AppSession appSession = (AppSession) getApplicationContext();
				// Set before the service call, so another execution started during or after this
				// one returns 0 without submitting.
				blPaymentMade = true;
				WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());
				String strResponse = w.SubmitPayment(iCardid, strInvoiceNumber);
				if (strResponse.contains("fail")) {
					iResult = 1;
		        }
		        else
		        {
		        	iResult = 2;
		        }
			}
			return iResult;
		}

		protected void onPostExecute(Integer iResult) {

			switch (iResult) {
			
			case 0:
				dismissDialog(0);
				break;

			case 1: 
				dismissDialog(0);
				// A failed payment can be authorized again.
				blPaymentMade = false;
				CreateValidationAlert(PaymentDetailsPage.this, getResources().getString(R.string.PMT_FAIL), false);
			
			break;

			case 2:
				
					dismissDialog(0);
									
					// Passing true makes the alert's OK button open PolicyInfoPage.
					CreateValidationAlert(PaymentDetailsPage.this, getResources().getString(R.string.PMT_SUCCESS), true);
					
					AppSession appSession = (AppSession) getApplicationContext();
					
					if(hPaymentMade == null)
					{
						hPaymentMade = new Hashtable<String, Boolean>();
					}	
					
					// Marking the selected policy as paid makes later visits to this page show the
					// no-payment view.
					hPaymentMade.put(appSession.getSelectedPolicyId(), true);
					
					appSession.setPaymentSuccess(hPaymentMade);
					
					break;
			}

		}
	}

	 /**
	  * Shows an alert with one OK button; when back is true, OK starts PolicyInfoPage with request
	  * code 0, and otherwise it only closes the alert.
	  */
	 public void CreateValidationAlert(Context context, String strAlertMsg, final Boolean back)
     {
     	
    	 AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
         alertbox.setMessage(strAlertMsg);
         alertbox.setNeutralButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	
                    	if(back)
                    	{
                    		startActivityForResult( new Intent(PaymentDetailsPage.this, PolicyInfoPage.class), 0);
                    	}
                    	
                   	
                    }
             });
              alertbox.show();
     }
	 
	 @Override
	 public void onResume() {
	 // Logs a page view with the inherited tracker before the superclass resume runs.
	 tracker.trackPageView("/PaymentDetailsInitial");
	 super.onResume();
	 }
	 
}
