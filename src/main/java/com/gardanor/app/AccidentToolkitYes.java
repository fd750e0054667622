/*
 * Shows the steps to take right after an accident and starts a new claim. One sentence in the
 * step-six text carries a clickable, coloured, bold span that opens a confirm dialog offering to
 * open the phone dialer. The file-claim button reads the shared AppSession. A logged-in user goes
 * to PolicySelection when more than one policy is loaded and to SubmitClaim otherwise, while a
 * user without a token goes to Login with request code 1. After a successful login,
 * onActivityResult picks the same policy branch, so the order is Login, then policy selection or
 * claim submission.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardanor.app.common.BaseActivity;

public class AccidentToolkitYes extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accidenttoolkityes);

		Typeface tf = Typeface.createFromAsset(getAssets(),"GardanorBryant-Bold.otf");

		TextView tv1 = (TextView) this.findViewById(R.id.header_accidenttoolkityes);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("first thing's first,<br>catch your breath"));

		TextView textStep6 = (TextView) this.findViewById(R.id.step6);
		SpannableString textlink= new SpannableString("Now it's our turn to help. You can call a claims rep to report the accident, file your claim online, or get started below.");

		/*Tapping "call a claims rep" offers to dial the claims line*/   
		ClickableSpan clickableSpan = new ClickableSpan() {
			public void onClick(View textView) {
				CreateDialAlert(AccidentToolkitYes.this,"1-800-555-0199","Dial (800) 555-0199");	        
			}

			public void updateDrawState(TextPaint ds) {
				// Turning off the underline leaves the link styled only by the colour and bold
				// spans below.
				ds.setUnderlineText(false);
			}
		};

		// Offsets 35 to 53 (end exclusive) are character indexes into the sentence above and are
		// shared by all three spans, so rewording the sentence moves the link unless these numbers
		// change too.
		textlink.setSpan(clickableSpan, 35, 53, 0);		

		/*Foreground Color*/
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(51, 153, 255));
		textlink.setSpan(fcs, 35, 53, 0);

		/*Style of Text*/
		StyleSpan style = new StyleSpan(Typeface.BOLD);
		textlink.setSpan(style, 35,53, 0);
		// LinkMovementMethod lets taps reach the ClickableSpan; without it the span is drawn but
		// never fires.
		textStep6.setMovementMethod(LinkMovementMethod.getInstance());
		textStep6.setText(textlink, TextView.BufferType.SPANNABLE);


		Button btnFileNewClaim = (Button) findViewById(R.id.file_new_claim_btn);
		btnFileNewClaim.setOnClickListener(mClickListener);

		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);

	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.logo_btn:

				startActivity(new Intent(AccidentToolkitYes.this, Home.class));
				break;

			case R.id.file_new_claim_btn:

				final AppSession appSession = (AppSession) getApplicationContext();				

				// This only checks for a non-empty security token in the shared session; nothing
				// here asks a server whether the token is still accepted.
				if (appSession.isUserAuthenticated()) {

					// With two or more loaded policies the user chooses one first and the extra
					// passes filenewclaim to PolicySelection; with one policy or none, the claim
					// screen opens directly.
					if(appSession.getPolicyDetailList().size()>1){
						Intent filenewclaim = new Intent(AccidentToolkitYes.this, PolicySelection.class);
						filenewclaim.putExtra("policyselectionpagename", "filenewclaim");
						startActivityForResult(filenewclaim, 0);
					}else{
						startActivityForResult(new Intent(AccidentToolkitYes.this, SubmitClaim.class), 0);
					}

				} else {
					startActivityForResult(new Intent(AccidentToolkitYes.this, Login.class), 1);
				}
				break;

			}
		}
	};	

	public void CreateDialAlert(Context c, String strNumber, String strTitle) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
		alertbox.setTitle(strTitle);
		String Alert = "Dial Samplesure at " + strNumber +".\nWould you like to continue?";
		alertbox.setMessage(Alert);
		// The dialog can't be dismissed with back, so the user has to pick Yes or No.
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("Yes",
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		        	// ACTION_DIAL only opens the dialer with the number filled in, so the user
		        	// still places the call and no call permission is needed.
		        	startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:1-800-555-0199")));
		        }
		    });
		alertbox.setNegativeButton("No",
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
			    	dialog.cancel();
		        }				    
		    });
		
		alertbox.show();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 1 (Login) continues the flow; a cancelled
		// login, or any result for request code 0, is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: //Login

				final AppSession appSession = (AppSession) getApplicationContext();

				if(appSession.getPolicyDetailList().size()>1){
					Intent filenewclaim = new Intent(AccidentToolkitYes.this, PolicySelection.class);
					filenewclaim.putExtra("policyselectionpagename", "filenewclaim");
					startActivityForResult(filenewclaim, 0);
				}else{
					startActivityForResult(new Intent(AccidentToolkitYes.this, SubmitClaim.class), 0);
				}

				break;
			}
		}
	}

	@Override
	public void onResume() {
		tracker.trackPageView("/AccidentToolkitYes");
		super.onResume();
	}

}
