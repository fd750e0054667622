/*
 * Builds the agreement as HTML, a heading and two paragraphs taken from string resources, and
 * loads it into the WebView. The logo button opens Home, and each resume records a page view under
 * "/EULA".
 */
package com.gardanor.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.gardanor.app.common.BaseActivity;

/**
 * Shows the licence agreement, opened from the info page.
 */
public class EULA extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eula);

		WebView webview = (WebView) findViewById(R.id.webview_eula);
		// The resource strings are joined into the markup as they are, so any markup inside them
		// is rendered rather than shown as text.
		webview.loadData("<h3>" + getString(R.string.eula_tittle) + "</h3><p>" + getString(R.string.eula_application)
				+ "</p><p>" + getString(R.string.eula_language) + "</p>", "text/html", "utf-8");

		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.logo_btn:
				startActivity(new Intent(EULA.this, Home.class));
				break;
			}
		}
	};

	@Override
	public void onResume() {
		tracker.trackPageView("/EULA");
		super.onResume();
	}
}
