/*
 * Lets the user edit an incident description that starts from the text passed in the IDENT extra,
 * and shows how many of 1000 characters remain as they type. OK finishes with RESULT_OK and the
 * text in the result intent; Cancel and back finish without setting a result.
 */
package com.gardanor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardanor.app.common.BaseActivity;

public class IncidentDescriptionWindow extends BaseActivity {

	private static final String PUBLIC_STATIC_STRING_IDENTIFIER = null;
	private int total;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.incidentdescriptionwindow);

		Button btnCancel = (Button) findViewById(R.id.cancel_btn);
		btnCancel.setOnClickListener(mClickButton);

		Button btnOk = (Button) findViewById(R.id.ok_btn);
		btnOk.setOnClickListener(mClickButton);

		// The caller must pass extras, because getExtras() returns null when an intent has none.
		String s = getIntent().getExtras().getString("IDENT");
		EditText texto = (EditText) findViewById(R.id.txt_happend);
		// The watcher is attached before setText so that the initial text already updates the
		// counter.
		texto.addTextChangedListener(mTextWatcher);

		texto.setText(s);

	}

	private View.OnClickListener mClickButton = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_btn:
				finish();
				break;
			case R.id.txt_happend:
				EditText texto = (EditText) findViewById(R.id.txt_happend);

				total = 1000 - texto.getText().length();

				TextView txtRemaining = (TextView) findViewById(R.id.txt_characteres_remaining);

				txtRemaining.setText("Characteres remaining: " + total);
				break;
			case R.id.ok_btn:
				EditText details = (EditText) findViewById(R.id.txt_happend);
				Intent resultIntent = new Intent(getApplicationContext(),GlassClaimDetail.class);
				resultIntent.putExtra(PUBLIC_STATIC_STRING_IDENTIFIER,details.getText().toString());
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Back ends the activity the same way Cancel does, with no result set.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onResume() {
		tracker.trackPageView("/IncidentDescriptionWindow");
		super.onResume();

	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			EditText texto = (EditText) findViewById(R.id.txt_happend);

			// For example, a 250-character description shows 750 remaining.
			total = 1000 - texto.getText().length();

			TextView txtRemaining = (TextView) findViewById(R.id.txt_characteres_remaining);

			txtRemaining.setText("Characteres remaining: " + total);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
