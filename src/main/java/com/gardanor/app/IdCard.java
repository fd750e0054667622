/*
 * Shows the ID card screen for the policy selected in the app session, and adapts it to that
 * policy's state. onCreate looks up the selected policy's state. For NJ it hides both card buttons
 * and shows a notice whose phone number opens a dial prompt; for NY it fetches the policy's
 * vehicles and adds one button per vehicle. The shared click listener opens the web view or the
 * email dialog. The email dialog validates the typed address, then sends the card through the
 * service call with the text of the last tapped vehicle; a failed validation shows an error whose
 * OK reopens the email dialog.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;
import com.gardanor.app.wcfClient.Vehicle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

public class IdCard extends BaseActivity {
	
	/**
	 * The current email dialog. createEmailDialog replaces it on each call, and the Send handler
	 * reaches the address field through this field at the moment it is tapped.
	 */
	private AlertDialog alertDialog;
	private ArrayList<Vehicle> arrOpenVehicles = new ArrayList<Vehicle>();
	private String vehicleSelected = null;
	private String emailAddress = "";
	/**
	 * Fixed subject and message, passed unchanged with every send.
	 */
	private String emailSubject = "ID Card";
	private String emailMessage = "Your ID card is attached";
	/**
	 * Label of the last tapped vehicle button, which is sent with the email. It stays empty until
	 * a vehicle button is tapped, so the plain email button sends an empty description unless a
	 * vehicle was tapped earlier.
	 */
	private String vehicleDescription = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.idcard);

		Typeface tf = Typeface.createFromAsset(getAssets(),"GardanorBryant-Bold.otf");

		TextView tv1 = (TextView) findViewById(R.id.header_idcard);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("your ID card"));

		// A missing network only raises an alert; the rest of setup, including the service calls
		// below, still runs.
		if (!AppGlobals.ValidateNetwork(this)) {
			CreateValidationAlert(this,getResources().getString(R.string.NO_NETWORK_FEATURE));
		}

		Button viewidcard = (Button) findViewById(R.id.view_id_btn_text);
		viewidcard.setOnClickListener(mClickListener);

		Button emailidcard = (Button) findViewById(R.id.email_your_id_card);
		emailidcard.setOnClickListener(mClickListener);

		TextView txtnjtext = (TextView) findViewById(R.id.txt_NJ_idcard);
		txtnjtext.setVisibility(View.GONE);

		AppSession appSession = (AppSession) getApplicationContext();

		WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());

		String strState = "";

		int iPolicyCount = appSession.getPolicyDetailList().size();

		// With exactly one policy, its state is taken directly. Otherwise the selected policy is
		// the first whose property 0 contains the selected id, and its property 4 holds the state.
		// With zero policies or no match, strState stays empty, neither state branch below runs,
		// and the layout's own buttons stay as they are.
		if (iPolicyCount != 1) {
			for (int i = 0; i < iPolicyCount; i++) {
				if (appSession.getPolicyDetailList().get(i).getProperty(0).toString().contains(appSession.getSelectedPolicyId())) {
					strState = appSession.getPolicyDetailList().get(i).getProperty(4).toString();
					break;
				}
			}
		}
		else {
			strState = appSession.getPolicyDetailList().get(0).getProperty(4).toString();
		}

		// The test is a case-insensitive substring match, so both "NJ" and "nj" take this branch.
		if (strState.toLowerCase().contains("nj")) {
			viewidcard.setVisibility(View.GONE);
			emailidcard.setVisibility(View.GONE);
			txtnjtext.setVisibility(View.VISIBLE);
			populateText();
		}

		if (strState.toLowerCase().contains("ny")) {
			// The vehicle list must be loaded before populatePolicyNY, which adds one row per
			// entry. The email button is hidden because each vehicle row acts as an email button
			// instead.
			arrOpenVehicles = w.GetPolicyVehicles();
			viewidcard.setVisibility(View.VISIBLE);
			emailidcard.setVisibility(View.GONE);
			populatePolicyNY();
		}

		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.logo_btn:
				startActivity(new Intent(IdCard.this, Home.class));
				break;
			case R.id.view_id_btn_text:
				Intent myIntent = new Intent(IdCard.this,ShowWebView.class);
				myIntent.putExtra("pagename", "idcard");
				showDialog(0);
				startActivityForResult(myIntent, 0);
				break;
			case R.id.email_your_id_card:
				createEmailDialog();
				break;

			// Any other id, including the per-vehicle buttons numbered from 1000, opens the email
			// dialog for the car on the tapped button.
			default:
				vehicleDescription = ((Button) v).getText().toString();
				createEmailDialog();
				break;
			}
		}
	};

	/**
	 * Builds a new dialog on the emailwindow layout and stores it in alertDialog. Send validates
	 * the typed address, calls the service and then reports success, failure or a typo; Cancel
	 * only closes the dialog.
	 */
	private void createEmailDialog() {
		alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle("Email your ID card");
		alertDialog.setIcon(0);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.emailwindow, (ViewGroup) findViewById(R.id.layout_root));

		alertDialog.setView(layout);

		alertDialog.setButton("Send",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				EditText txtEmail = (EditText) alertDialog.findViewById(R.id.txt_email);

				// For an invalid address the service is not called, and createErrorDialog is shown
				// instead.
				if (eMailValidation(txtEmail.getText().toString())) {
					try {
						AppSession appSession = (AppSession) getApplicationContext();
						WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken().toString());
						w.SendIdCardEmailForMobileSite(txtEmail.getText().toString(),emailSubject,emailMessage,vehicleDescription);
						createSuccesDialogSend(txtEmail.getText().toString());
					} catch (Exception e) {
						ShowAlert(R.string.EMAIL_ID_CARD_FAIL);
					}
				}
				else {
					createErrorDialog();
				}
			}
		});

		alertDialog.setButton2("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// The dialog must be shown before its views can be found, so the address field is filled
		// after show(). Every reopening resets it to the customer's stored address.
		alertDialog.show();

		AppSession appSession = (AppSession) getApplicationContext();

		EditText txtEmail = (EditText) alertDialog.findViewById(R.id.txt_email);

		txtEmail.setText(appSession.getCustomerEmailAddress().toString());
	}

	public void ShowAlert(int messageId) {

		new AlertDialog.Builder(this).setMessage(messageId).setPositiveButton("OK", null).show();
	}

	private void createSuccesDialogSend(String email) {
		AlertDialog alertDialog2 = new AlertDialog.Builder(this).create();

		alertDialog.setIcon(0);

		alertDialog2.setTitle(R.string.SUCCESS_ID_CARD_SENT);

		alertDialog2.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		alertDialog2.show();
	}

	/**
	 * Its OK button calls createEmailDialog again, so the user gets a new dialog filled with the
	 * stored address, not the rejected entry.
	 */
	private void createErrorDialog() {
		alertDialog.setIcon(0);
		AlertDialog alertDialog2 = new AlertDialog.Builder(this).create();

		alertDialog2.setTitle(R.string.TYPO);

		alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				createEmailDialog();
			}
		});
		alertDialog2.show();
	}

	private boolean eMailValidation(String emailstring) {
		Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher emailMatcher = emailPattern.matcher(emailstring);

		return emailMatcher.matches();

	}

	/**
	 * Adds one table row holding one button for each entry in arrOpenVehicles, in list order.
	 */
	private void populatePolicyNY() {
		// Get table layout we defined in the XML
		Resources resources = getResources();
		ColorStateList text = null;
		TableLayout tl = (TableLayout) findViewById(R.id.tablelayout01);
		// For each element in the list, add a row
		for (int i = 0; i < arrOpenVehicles.size(); i++) {
			// Create a new row to be added.
			TableRow tr = new TableRow(this);
			tr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			// Create a Button to be the row-content.
			Button car = new Button(this);
			car.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.policy_btn));
			car.setId(i + 1000);
			// The label is properties 3, 4 and 5 joined by single spaces, and the default click
			// branch sends this label as vehicleDescription.
			car.setText(arrOpenVehicles.get(i).getProperty(3).toString() + " "
					+ arrOpenVehicles.get(i).getProperty(4).toString() + " "
					+ arrOpenVehicles.get(i).getProperty(5).toString());
			car.setPadding(10, 0, 5, 10);
			XmlResourceParser parser = resources
					.getXml(R.color.policy_text_btn);
			try {
				text = ColorStateList.createFromXml(getResources(), parser);
			} catch (XmlPullParserException e) {
			} catch (IOException e) {
			}

			car.setTextColor(text);
			car.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
			TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, 10);
			car.setLayoutParams(layoutParams);
			car.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.btn_text_emailyouridcard), null,
					getResources().getDrawable(R.drawable.arrow_btn), null);
			car.setGravity(Gravity.BOTTOM);
			car.setCompoundDrawablePadding(-185);
			car.setOnClickListener(mClickListener);
			tr.addView(car);
			tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Shows the New Jersey notice with the phone number as a blue link without underline; tapping
	 * the link opens the dial prompt.
	 */
	private void populateText() {
		TextView txtnjtext = (TextView) findViewById(R.id.txt_NJ_idcard);
		// The three pieces are 30, 67 and 42 characters long, so the number starts at 30 + 67 + 27
		// = 124 and ends before 138, just ahead of the final period. Any edit to this text,
		// including the double space before "digitally", moves both span offsets.
		SpannableString textlink = new SpannableString( "Unfortunately, New Jersey does"
				+ "n't allow us to display your ID card  digitally. If you have any qu"
				+ "estions, give us a call at 1-800-GARDANOR.");
		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View view) {
				CreateDialAlert(IdCard.this,"1-800-GARDANOR","Dial (800) GARDANOR");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};

		// Make the phone number at the end of the text clickable
		textlink.setSpan(clickableSpan,124,138,0);
		textlink.setSpan(new ForegroundColorSpan(Color.rgb(51, 153, 255)),124, 138, 0);
		// LinkMovementMethod is needed for the ClickableSpan to receive taps.
		txtnjtext.setMovementMethod(LinkMovementMethod.getInstance());
		txtnjtext.setText(textlink, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Asks before dialing and cannot be dismissed with back. Yes opens the dialer through
	 * ACTION_DIAL, which fills in a number but places no call; No closes the prompt.
	 */
	public void CreateDialAlert(Context c,String strNumber, String strTitle) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
		alertbox.setTitle(strTitle);
		String Alert = "Dial Gardanor at " + strNumber + ".\nWould you like to continue?";
		alertbox.setMessage(Alert);
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,	int id) {
				startActivityForResult(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + "1-800-378-7262")),	0);
			}
		})
		.setNegativeButton("No",	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});
		alertbox.show();
	}

	@Override
	public void onResume() {
		// Logs a page view every time the screen returns to the front, not only when it is
		// created.
		tracker.trackPageView("/IDCardView");
		super.onResume();
	}

}
