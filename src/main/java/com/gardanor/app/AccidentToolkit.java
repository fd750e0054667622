/*
 * Asks whether the user was recently in an accident and routes the answer. The yes and no image
 * buttons show managed dialog 0, then start AccidentToolkitYes or AccidentToolkitNo for a result
 * with request code 0. The logo button opens Home, and all three buttons share one click listener
 * keyed on view id. The header uses the bundled bold font, and each resume logs the page path
 * before calling super.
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

public class AccidentToolkit extends BaseActivity  {

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accidenttoolkit);
		
		Typeface tf = Typeface.createFromAsset(getAssets(),"GardanorBryant-Bold.otf");

		 TextView tv1 = (TextView) this.findViewById(R.id.header_accidenttoolkit);
	     tv1.setTypeface(tf);
	     // The <br> tag becomes a line break, so the question shows on two lines.
	     tv1.setText(Html.fromHtml("were you recently<br>in an accident?"));
        
        ImageButton btnYes = (ImageButton) findViewById(R.id.yes_btn);
        btnYes.setOnClickListener(mClickListener);

        ImageButton btnNo = (ImageButton) findViewById(R.id.no_btn);
        btnNo.setOnClickListener(mClickListener);

        ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
        btnLogo.setOnClickListener(mClickListener);
  }
    
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.logo_btn:
                	
                	startActivity(new Intent(AccidentToolkit.this, Home.class));
                    break;
                    
                case R.id.yes_btn:

                    // The dialog is shown before the next activity starts, and this class has no
                    // onActivityResult to handle request code 0.
                    showDialog(0);
                	startActivityForResult(new Intent(AccidentToolkit.this, AccidentToolkitYes.class), 0);
                    break;
                    
                case R.id.no_btn:
                	showDialog(0);
                	startActivityForResult(new Intent(AccidentToolkit.this, AccidentToolkitNo.class), 0);
                    break;

            }
        }
    };
    
    @Override
	public void onResume() {
		tracker.trackPageView("/AccidentToolkit");
	    super.onResume();
	}
 
}
