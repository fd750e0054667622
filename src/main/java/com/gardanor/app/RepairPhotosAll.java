/*
 * Lists a claim's repair photos as a table of buttons, each showing a thumbnail, a date and a
 * stage, and opens the detail gallery for the one tapped. onCreate fetches the claim repair
 * details from the web service using the session's security token. It copies each nested record
 * under response property 26 into ClaimRepairPhotograph objects, stores the list in the session
 * and builds the rows. Each button keeps its repair ID in its hint, and the class keeps a parallel
 * URL array. The tap handler passes both, with the claim ID, to RepairPhotoDetail, which reads the
 * same list back from the session.
 */
package com.gardanor.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;
import com.gardanor.app.wcfClient.ClaimRepairPhotograph;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class RepairPhotosAll extends BaseActivity 
{
	ArrayList <ClaimRepairPhotograph> arrClaimPhotoGraphs = new ArrayList<ClaimRepairPhotograph>();
	String strClaimID,strClaimID1;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
      	 // Call the superclass first
    	 super.onCreate(savedInstanceState);
    	 setContentView(R.layout.repairphotosall);
    	 Typeface tf = Typeface.createFromAsset(getAssets(), "GardanorBryant-Bold.otf");    	
         TextView tv1= (TextView)findViewById(R.id.header_repairphotosall);
         tv1.setTypeface(tf);
 		 tv1.setText(Html.fromHtml("your repair photos"));
    	 
    	//Validate the Network
		if (!AppGlobals.ValidateNetwork(RepairPhotosAll.this))
		{
			// The alert does not stop onCreate, so the service call below is still made.
			CreateValidationAlert(RepairPhotosAll.this, getResources().getString(R.string.NO_NETWORK_FEATURE));
		}
			
	    Bundle b = getIntent().getExtras(); 
		strClaimID  = b.getString("claim");
	    	
    	AppSession appSession = ((AppSession)getApplicationContext());
   
    	WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());
    	// A null response adds no rows and leaves the session's photo list as it was.
    	SoapObject response = w.GetClaimRepairDetails(strClaimID);
    	if (response != null)
    	{	
    		SoapObject  soClaimRepair = (SoapObject)response.getProperty(26);    	
    		
    		for(int i = 0; i< soClaimRepair.getPropertyCount(); i++)
    		{
    			ClaimRepairPhotograph oClaimPhotograph = new ClaimRepairPhotograph();

				// Copies properties by position, taking the count from the target object, so extra
				// source properties are ignored.
				for(int aCount=0;aCount<oClaimPhotograph.getPropertyCount();aCount++)
				{
					oClaimPhotograph.setProperty(aCount,((SoapObject)soClaimRepair.getProperty(i)).getProperty(aCount));
				}
				arrClaimPhotoGraphs.add(oClaimPhotograph);
    		}	
    		// Stored before the rows are built so that the detail screen indexes the same list, in
    		// the same order as the URL array.
    		appSession.setRepairPhotos(arrClaimPhotoGraphs);
    		populateRepairPhotos();
    	}
		
		ImageButton btnLogo = (ImageButton)findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
	}
	 
	@SuppressWarnings("deprecation")
	private void populateRepairPhotos() 
	{

    	Resources resources = getResources();
       	
		
       	ColorStateList text = null;
    	
    	TableLayout tl = (TableLayout) findViewById(R.id.table_claims);
    	
    	// Sized to the list so that slot i holds row i's URL.
    	strUrls = new String[arrClaimPhotoGraphs.size()];
    	
    	for (int i = 0; i < arrClaimPhotoGraphs.size(); i++) 
    	{
	    	TableRow  tr = new TableRow(this);
	    	ClaimRepairPhotograph oClaimPhotoGraph = arrClaimPhotoGraphs.get(i);
			
			
			tr.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			
			Button claim_btn = new Button(this);
			
			// Backgrounds follow the index: the first row is top, the last row (-1 here) bottom and
			// the rest middle, so four rows give top, middle, middle, bottom.
			if (arrClaimPhotoGraphs.size() == 1) {
				claim_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_table_complete));
			} else {
				switch (i == arrClaimPhotoGraphs.size() - 1 ? -1 : i) {
				case 0:
					claim_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_table_top));
					break;
				case -1:
					claim_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_table_bottom));
					break;
				default:
					claim_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_table_middle));
					break;
				}
			}

			
			// Row 3 gets id 1003; the tap handler finds the button again by this id.
			claim_btn.setId(1000+i);
			
			// Set date
			Date dt = (Date) oClaimPhotoGraph.getProperty(2);
			// Formats the date as two-digit month, day and year separated by slashes.
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
			
			String stage = oClaimPhotoGraph.getProperty(6).toString();

			// Two tab-indented lines: the date on the first and the stage text on the second.
			claim_btn.setText("\t" + dateFormat.format(dt) + "\n\t" + stage);
			claim_btn.setGravity(Gravity.LEFT);
			claim_btn.setPadding(10, 8, 5, 8);

			// The color list is parsed again for every row; parse errors are swallowed, leaving
			// the previous row's colors, or null on the first row.
			XmlResourceParser parser = resources.getXml(R.color.policy_text_btn);
			try 
			{
				text = ColorStateList.createFromXml(getResources(), parser);
			} 
			catch (XmlPullParserException e) {} 
			catch (IOException e) {}
			parser.close();
			claim_btn.setTextColor(text);

			// Text size is set in points rather than scaled pixels.
			claim_btn.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
					
			// Set hidden value - the repair ID
			claim_btn.setHint(oClaimPhotoGraph.getProperty(5).toString());
			// Stored at the row's index so that the gallery position in the detail screen maps
			// back to this row.
			strUrls[i] = oClaimPhotoGraph.getProperty(7).toString().trim();
			claim_btn.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

			// Thumbnail on the left and arrow on the right; a failed download leaves the left side
			// empty.
			claim_btn.setCompoundDrawablesWithIntrinsicBounds(
					ImageOperations(RepairPhotosAll.this,oClaimPhotoGraph.getProperty(7).toString(),""),
					null,
					getResources().getDrawable(R.drawable.arrow_btn), null);

			claim_btn.setOnClickListener(mClickPhotos);

			tr.addView(claim_btn);
			tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
		}
    }
	
	private String[] strUrls;
	
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
	  	{
			switch (v.getId())
			{
				case R.id.logo_btn:
		        { 
					Intent i = new Intent(RepairPhotosAll.this, Home.class);
		        	startActivity(i); 
		        }
					break;

				default: 
					break;
			}
		}
	};
	
	private View.OnClickListener mClickPhotos = new View.OnClickListener()
	{
		public void onClick(View v)
	  	{
			
				Intent i = new Intent(getApplicationContext(), RepairPhotoDetail.class);
				Bundle b = new Bundle(); 
				// Reads the repair ID from the tapped button's hint; the detail screen matches it
				// against property 5 of the session's records.
				b.putString("photos", ((Button) findViewById(v.getId())).getHint().toString());
				b.putString("claim", strClaimID);
				b.putStringArray("urls", strUrls);
				
				i.putExtras(b);		
				startActivityForResult(i, 0);
			
		}
	};
	
    private Drawable ImageOperations(Context ctx, String url, String saveFilename) 
    {
        try 
        {
        	InputStream is = (InputStream) this.fetch(url);
        		        	 
            Bitmap bitmapOrg = BitmapFactory.decodeStream(is);
            is.close();
            // A body that is not an image gives no thumbnail, as a failed download does.
            if (bitmapOrg == null)
            {
            	return null;
            }
			 
			// Scales each side on its own, so the thumbnail is always 113 by 77: a 452 by 308
			// image scales by 0.25 on both sides, while 226 by 77 scales by 0.5 across and 1.0
			// down, changing its shape.
			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();
			int newWidth = 113;
			int newHeight = 77;

			// calculate the scale
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			
			// createa matrix for the manipulation
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scaleWidth, scaleHeight);

			// recreate the new Bitmap
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
					height, matrix, true);

			// make a Drawable from Bitmap to allow to set the Bitmap
			// to the ImageView, ImageButton or what ever
			BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);

			return bmd;
        } 
        catch (MalformedURLException e)
        {
        	e.printStackTrace();
        	return null;
		} 
        catch (IOException e) 
        {
			e.printStackTrace();
			return null;
		} 
    }
    
    public Object fetch(String address) throws MalformedURLException,IOException
    {
        URL url = new URL(address);
        Object content = url.getContent();
        return content;
    }
    
    public void onResume()
    {
    	// Logs a page view through the inherited tracker on every resume, including the first one
    	// after onCreate.
    	tracker.trackPageView("/RepairPhotosAll");
        super.onResume();
    }
    
}
