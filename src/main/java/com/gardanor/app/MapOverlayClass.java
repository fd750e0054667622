/*
 * Keeps a list of tappable map markers for repair shops. Each marker's title packs "id;distance"
 * and its snippet holds the text for a dialog. A tap parses the title into public static fields,
 * which outlive any single overlay instance, and a non-empty snippet opens a dialog whose OK
 * starts RepairShopDetails.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class MapOverlayClass extends  ItemizedOverlay
{

	private Context mContext;
	public static String strDistance;
	private String strAppId;
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	public static int iAppID;


	public MapOverlayClass(Drawable defaultMarker, Context context) {

		// boundCenterBottom anchors each marker's bottom centre on its map point.
		super(boundCenterBottom(defaultMarker));
		this.mContext = context;
	}


	@Override
	protected OverlayItem createItem(int cnt) {

		return mOverlays.get(cnt);
	}

	/**
	 * populate is called after every add so the overlay reads the items again through size and
	 * createItem.
	 */
	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		populate();
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index){
		OverlayItem item = mOverlays.get(index);
		
	
		strAppId = item.getTitle();
		
		// A title of "17;2.4 mi" sets iAppID to 17 and strDistance to "2.4 mi". An empty title
		// leaves the previous values in place.
		if (strAppId.length() > 0){
			String[] idAndDistance = strAppId.split(";");
			iAppID = Integer.parseInt(idAndDistance[0]);
			strDistance = idAndDistance[1];
		}
		
		if (item.getSnippet().length() > 0){ 
			CreateDialAlert(mContext, item.getSnippet(), "Repair Shop"); 
		}
		// Returning true marks the tap as handled.
		return true;
	}


	public void CreateDialAlert(Context c,String strContent, String strTitle) {

		 
		AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
			 alertbox.setTitle(strTitle);
			String Alert = strContent + "\n\nTo see all repair shop details, select \"OK.\" Select \"Cancel\" to return to the map.";
			alertbox.setMessage(Alert );
			alertbox.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) { 
					Intent intent = new Intent(mContext, RepairShopDetails.class);
					mContext.startActivity(intent);
				} 
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) { 
					dialog.cancel(); 
				} 
			}); 

			alertbox.show();


		
	}

}
