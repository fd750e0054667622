/*
 * Shows one claim's repair photos full-size in a scrolling gallery and lets the user email the
 * selected photo. onCreate reads the extras sent by the photo list and takes the photo records
 * from the application session. It finds the record whose property 5 matches the passed repair ID
 * and opens the gallery at that position. The adapter downloads each image from the passed URL
 * array when the gallery asks for its view, and the selection listener and the Prev/Next buttons
 * set the button visibility for the current position. Share copies the selected record's id and
 * URL into fields that the email dialog's Send button passes to the web service.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;
import com.gardanor.app.wcfClient.ClaimRepairPhotograph;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RepairPhotoDetail extends BaseActivity 
{
	
	private Gallery g;
	/**
	 * Set by the adapter's getCount, so it holds the URL count only after the gallery has asked
	 * for its size; the button logic treats it as last index plus one.
	 */
	private int ItemsInGallery=0;
	private Button btnPrev;
	private Button btnNext;
	/**
	 * Position of the record matching the passed repair ID; it stays null when no record matches.
	 */
	private Integer iRepairIndex;
	ArrayList <ClaimRepairPhotograph> arrClaimPhotoGraphs = new ArrayList<ClaimRepairPhotograph>();
	private String strRepairID,strClaimID;
	private AlertDialog alertDialog;
	/**
	 * Filled by the Share button from the selected record and read by the Send handler; a record
	 * without these properties leaves the earlier values in place.
	 */
	private String strPhotoId,strPhotURL;
	    
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
     	 // Call the superclass first
    	 super.onCreate(savedInstanceState);
    	 setContentView(R.layout.repairphotodetail);
      	 Bundle b = getIntent().getExtras(); 
      	 
      	strRepairID  = b.getString("photos");
      	strClaimID  = b.getString("claim");
      	
      	// One URL per list row, in the same order as the session's photo list, so a gallery
      	// position and a list index refer to the same photo.
      	urls  = b.getStringArray("urls");
    	AppSession appSession = ((AppSession)getApplicationContext());
    	// The claim ID from the extras is replaced by the session's selected claim, and that value
    	// is what the email request sends.
    	strClaimID = appSession.getSelectedClaimID();
    	arrClaimPhotoGraphs =  appSession.getRepairPhotos(); 
    	
    	// The loop does not stop at the first match, so with duplicate repair IDs the last match
    	// wins: IDs 12, 15, 12 with "12" passed give index 2. Records with a null property 0 are
    	// skipped.
    	for (int icount=0;icount<arrClaimPhotoGraphs.size(); icount++)
    	{
    		ClaimRepairPhotograph oClaimPhotoGraph = arrClaimPhotoGraphs.get(icount);
    		if(oClaimPhotoGraph.getProperty(0)!=null)
    		{
    			if (Integer.parseInt(oClaimPhotoGraph.getProperty(5).toString().trim())== Integer.parseInt(strRepairID.trim()))
        		{
        			iRepairIndex = icount  ;
        		}
    		}
    	}   
   
      	g = (Gallery) findViewById(R.id.gallery01);
      	g.setAdapter(new ImageAdapter(this));
    
      	g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	  	{
	
	  		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
	  		{
	  			CurrentIndex = g.getSelectedItemPosition();
	  			
	  			// The last-index test runs first, so a single photo (index 0, also the last) shows
	  			// Prev and hides Next.
	  			if (CurrentIndex ==  ItemsInGallery-1)
				{	
					btnPrev.setVisibility(Button.VISIBLE);
					btnNext.setVisibility(Button.INVISIBLE);
				}
				else if (CurrentIndex == 0)
	  			{
					btnPrev.setVisibility(Button.INVISIBLE);
					btnNext.setVisibility(Button.VISIBLE);
	  			}
				else if  (CurrentIndex != 0 &&  CurrentIndex < ItemsInGallery-1)
				{
					btnPrev.setVisibility(Button.VISIBLE);
					btnNext.setVisibility(Button.VISIBLE);
				}
				
	  		}
	
	  		public void onNothingSelected(AdapterView<?> parent) 
	  		{
	
	  		}
	  	});
	    
      	// Opens the gallery on the photo that was tapped in the list.
      	g.setSelection(iRepairIndex);
      
      	btnPrev = (Button)findViewById(R.id.btn_prev);
      	btnPrev.setOnClickListener(mClickListener);
      	
      	btnNext = (Button)findViewById(R.id.btn_next);
      	btnNext.setOnClickListener(mClickListener);
      	
      	Button btnShare = (Button)findViewById(R.id.btn_share);
      	btnShare.setOnClickListener(mClickListener);    	
    
      	
	}
	
	private int CurrentIndex=0;
	
	//Treats gallery images as a collection
	public class ImageAdapter extends BaseAdapter 
	{
		int mGalleryItemBackground;
		private Context mContext;
		public ImageAdapter(Context c)
		{
			mContext = c;
			// Reads the first attribute of the RepairGallery styleable, defaulting to 0, and
			// recycles the array as TypedArray requires.
			TypedArray a = obtainStyledAttributes(R.styleable.RepairGallery);
			mGalleryItemBackground = a.getResourceId(0, 0);
			a.recycle();
		}
		
		public int getCount()
		{
			// Refreshes the shared item count each time the gallery asks for its size.
			ItemsInGallery = urls.length;
			return ItemsInGallery;
		}

		public Object getItem(int position)
		{
			return position;
		}
	
		public long getItemId(int position)
		{
			return position;
		}
	
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Builds a fresh view on every request instead of reusing convertView, so returning to
			// a position downloads its image again.
			ImageView i = new ImageView(mContext);
			// ImageOperations returns null when the download fails, which leaves this view without
			// an image.
			i.setImageDrawable(ImageOperations(RepairPhotoDetail.this, urls[position], ""));
			i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			return i;		
		}
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
	  	{
			int iid = v.getId();
			switch(iid)
	  		{
	  			case R.id.btn_prev:
	  			{
	  				// Starts from the gallery's real position and wraps: from 0 it goes to -1 and
	  				// then to the last index, so with 5 photos it lands on 4.
	  				CurrentIndex = g.getSelectedItemPosition();
		  			CurrentIndex--;		  			
		  			if (CurrentIndex == 0)
		  				btnPrev.setVisibility(Button.INVISIBLE);
		  			
		  			if (CurrentIndex < 0)
					{
		  				CurrentIndex = ItemsInGallery-1;
					}
		  			g.setSelection(CurrentIndex, true);
	  			}
		  		break;
	  					
	  			case R.id.btn_next:
	  			{
	  				// Wraps past the end: with 5 photos, index 4 becomes 5, which exceeds 4, so it
	  				// returns to 0 and Prev is hidden.
	  				CurrentIndex = g.getSelectedItemPosition();
		  			CurrentIndex++;
		  			
		  			if (CurrentIndex > 0)
		  				btnPrev.setVisibility(Button.VISIBLE);
		  			else
		  				btnPrev.setVisibility(Button.INVISIBLE);
	  				
		  			if (CurrentIndex > ItemsInGallery-1)
					{
		  				CurrentIndex = 0;
		  				btnPrev.setVisibility(Button.INVISIBLE);
					}		  			
		  			g.setSelection(CurrentIndex, true);
	  			}
		  		break;
		  		
	  			case R.id.btn_share:
	  			{
	  				CurrentIndex = g.getSelectedItemPosition();
		  			// The gallery position indexes the session list directly, relying on the URL
		  			// array and the list sharing one order.
		  			ClaimRepairPhotograph oClaimPhotoGraph = arrClaimPhotoGraphs.get(CurrentIndex);
		  			if(oClaimPhotoGraph!=null)
		  			{
		  				if(oClaimPhotoGraph.getProperty(0)!=null)
		  				{
		  					strPhotoId =oClaimPhotoGraph.getProperty(0).toString().trim();
		  				}
		  				if(oClaimPhotoGraph.getProperty(7)!=null)
		  				{
		  					strPhotURL =oClaimPhotoGraph.getProperty(7).toString().trim();
		  				}
		  			}
		  			createEmailDialog();
		  		}
		  		break;
		  		
		  		default : 
		  			break;
		  	}
		}
	};	
	
	private Drawable ImageOperations(Context ctx, String url, String saveFilename) 
    {

        try 
        {
        	
        	
        	// URL.getContent's result is cast to a stream and decoded; a body that does not decode
        	// gives a null bitmap, which is wrapped as it is.
        	InputStream is = (InputStream) this.fetch(url);
            Bitmap bitmapOrg = BitmapFactory.decodeStream(is);
            is.close();
             BitmapDrawable bmd = new BitmapDrawable(bitmapOrg);  
			    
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
	
	//Method for getting the content from the passed URL String
    public Object fetch(String address) throws MalformedURLException,IOException
    {
        URL url = new URL(address);
        Object content = url.getContent();
        return content;
    }
    
    private String[] urls;
    
    private void createEmailDialog() 
	{
    	// Builds the email dialog around the emailwindow layout: Send checks the address and calls
    	// the service, and Cancel just closes the dialog.
    	alertDialog = new AlertDialog.Builder(this).create();
    	alertDialog.setTitle("Email your photo");
    	alertDialog.setIcon(0);
    	
    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(R.layout.emailwindow,(ViewGroup) findViewById(R.id.layout_root));
    	alertDialog.setView(layout);
    	
    	alertDialog.setButton("Send", new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int which)
    		{
    			
    			EditText txtEmail = (EditText)alertDialog.findViewById(R.id.txt_email);
    			// An address that fails the pattern opens the error dialog, whose OK button builds
    			// this dialog again.
    			if(eMailValidation(txtEmail.getText().toString()))
    			{
    				try
    				{ 
    					AppSession appSession = ((AppSession)getApplicationContext());
    					WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken().toString());
    					// The photo id is parsed as an int; a parse error or any service failure
    					// falls through to the failure alert.
    					w.SendRepairPhoto(txtEmail.getText().toString(),strClaimID,strPhotURL,Integer.parseInt(strPhotoId));
    					createSuccesDialogSend(txtEmail.getText().toString());
    				} 
    				catch (Exception xe) 
    				{
    					ShowAlert(R.string.EMAIL_ID_CARD_FAIL);    				
    				}
    			}
    			else
    			{
    				createErrorDialog();
    			}
    		}
		});

    	
    	alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() 
    	{
			public void onClick(DialogInterface dialog, int which)
			{
				return;
			}
		});

    	// The layout's views exist only once the dialog is shown, so the email field is found and
    	// prefilled after show.
    	alertDialog.show();
    	AppSession appSession = ((AppSession)getApplicationContext());
    	EditText txtEmail = (EditText)alertDialog.findViewById(R.id.txt_email);
    	txtEmail.setText(appSession.getCustomerEmailAddress().toString());
    }
    
    public void ShowAlert(int messageId)
	{
		new AlertDialog.Builder(this)
		.setMessage(messageId)
		.setPositiveButton("OK", null)
		.show();
	}
    
    private void createSuccesDialogSend(String email)
    {
    	AlertDialog alertDialog2 = new AlertDialog.Builder(this).create();
    	alertDialog2.setIcon(0);
		alertDialog2.setTitle(R.string.SUCCESS_INFO_SENT);
		alertDialog2.setButton("OK", new DialogInterface.OnClickListener()
 	   	{
			public void onClick(DialogInterface dialog, int which)
			{
				return;
			}
 		});
		
		alertDialog2.show();
    }
 	  
     private boolean eMailValidation(String emailstring)
     {
 		Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
 		Matcher emailMatcher = emailPattern.matcher(emailstring);
 		return emailMatcher.matches();
     }
 	 
 	private void createErrorDialog()
 	{
 		// Sets the icon on the email dialog, then opens a separate notice dialog whose OK rebuilds
 		// the email dialog so the user can retype the address.
 		alertDialog.setIcon(0);
 		AlertDialog alertDialog2= new AlertDialog.Builder(this).create();
 		alertDialog2.setTitle(R.string.TYPO);
 		alertDialog2.setButton("Ok", new DialogInterface.OnClickListener() 
 	   	{
			public void onClick(DialogInterface dialog, int which)
 			{
				createEmailDialog();
 			}
 		});
 		alertDialog2.show();
 	}
        
}
