/*
 * Sets up the screen with a header drawn in the app's bundled bold typeface and a logo button that
 * opens Home. Each resume records a page view under "/AccidentToolkitNo".
 */
package com.gardanor.app;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardanor.app.common.BaseActivity;

/**
 * Answer screen for users who were not just in an accident: what to do if one happens.
 */
public class AccidentToolkitNo extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accidenttoolkitno);

		// The typeface is read from the app's assets each time the screen is created.
		Typeface tf = Typeface.createFromAsset(getAssets(),"GardanorBryant-Bold.otf");

		TextView tv1 = (TextView) this.findViewById(R.id.header_accidenttoolkitno);
		tv1.setTypeface(tf);
		// Html.fromHtml turns each <br> into a line break, so the header shows on three lines.
		tv1.setText(Html.fromHtml("good to hear.<br>here's what to do<br>if it happens"));

		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the logo is wired to this listener, so any other id falls through and does
			// nothing.
			switch (v.getId()) {
			case R.id.logo_btn:
				startActivity(new Intent(AccidentToolkitNo.this, Home.class));
				break;
			}
		}
	};

	@Override
	public void onResume() {
		// The page view goes to the inherited tracker before the base class's resume runs.
		tracker.trackPageView("/AccidentToolkitNo");
		super.onResume();
	}
}
