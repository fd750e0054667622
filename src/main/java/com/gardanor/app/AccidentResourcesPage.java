/*
 * Shows the accident-resources screen: a header in a bundled bold font and three buttons that all
 * go through one click listener. The logo button returns to Home. The toolkit and repair-shop
 * buttons first show managed dialog 0, then start AccidentToolkit or FindRepairShop for a result
 * with request code 0. Each time the screen resumes, it records the page path with the tracker.
 */
package com.gardanor.app;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardanor.app.common.BaseActivity;

public class AccidentResourcesPage extends BaseActivity {
    private Boolean flag = false;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accidentres);
		
		 // createFromAsset reads the font file from the APK assets on every onCreate and throws if
		 // that asset is missing.
		 Typeface tf = Typeface.createFromAsset(getAssets(),"GardanorBryant-Bold.otf");

		 TextView tv1 = (TextView) this.findViewById(R.id.header_accidentres);
	     tv1.setTypeface(tf);		
		 // Html.fromHtml turns each <br> into a line break, so the header shows on three lines.
		 tv1.setText(Html.fromHtml("accidents aren't<br>easy, but we're<br>here to help"));
        
        Button btnAccToolKit = (Button) findViewById(R.id.open_the_toolkit_btn);
        btnAccToolKit.setOnClickListener(mClickListener);

        Button btnRepairShop = (Button) findViewById(R.id.find_repairshop_btn);
        btnRepairShop.setOnClickListener(mClickListener);

        ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
        btnLogo.setOnClickListener(mClickListener);
        
        
        
  }
    
    /**
     * One listener serves all three buttons: the switch on the view id picks the target, and any
     * id not listed does nothing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.logo_btn:
                	
                	startActivity(new Intent(AccidentResourcesPage.this, Home.class));
                    break;

                case R.id.open_the_toolkit_btn:
                	showDialog(0);
                	startActivityForResult(new Intent(AccidentResourcesPage.this, AccidentToolkit.class), 0);
                    break;
                    
                case R.id.find_repairshop_btn:
                	showDialog(0);
                	startActivityForResult(new Intent(AccidentResourcesPage.this, FindRepairShop.class), 0);
                    break;

            }
        }
    };
    
    @Override
	public void onResume() {
    super.onResume();
    tracker.trackPageView("/AccidentResourcesHome");
  }
}
