/*
 * Plots repair shop locations and the user's position on a map. onCreate reads the shop records
 * from the AppSession and turns each one into a pin in a first overlay. Each pin's title holds the
 * shop id and distance, and its snippet holds the address. A second overlay with a different pin
 * marks the user's own position, and the map is centred there at zoom 10. The analytics tracker is
 * started in onCreate, used in onResume and stopped in onDestroy.
 */
package com.gardanor.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class RepairMapView extends MapActivity {

	List<Overlay> mapOverlays;
	Drawable drawable;
	MapOverlayClass itemizedOverlay;
	GoogleAnalyticsTracker tracker;
	private String lng;
	private String lat;

	/**
	 * Only the logo id is handled, returning to Home.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.logo_btn:
				startActivity(new Intent(RepairMapView.this, Home.class));
				break;
			}

		}
	};

	// Main called when the activity is first created
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repairmapview);

		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-XXXXXXXX-X", this);

		final MapView mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		final MapController mc = mapView.getController();

		mapOverlays = mapView.getOverlays();
		drawable = getResources().getDrawable(R.drawable.map_pin);
		itemizedOverlay = new MapOverlayClass(drawable, this);
		final AppSession appSession = ((AppSession) getApplicationContext());
		// Zero when the session has no location list, so the loop below is skipped.
		int iApplocs = appSession.getAppraiserLocs() != null ? appSession
				.getAppraiserLocs().size() : 0;

		// Starts from an empty overlay list so only the pins added below are shown.
		mapOverlays.clear();

		// draw repair shop positions
		if (appSession.getAppraiserLocs() != null) {
			for (int i = 0; i < iApplocs; i++) {
				// Each record is read by fixed property index, where 10 and 11 hold degree
				// coordinates. These are scaled by 1E6 into the microdegrees GeoPoint takes, e.g.
				// 41.881832 becomes 41881832. Each cast must match the stored boxed type, or a
				// ClassCastException ends onCreate.
				double lat = (Double) appSession
						.getAppraiserLocs().get(i).getProperty(10) * 1E6;
				double lng = (Double) appSession
						.getAppraiserLocs().get(i).getProperty(11) * 1E6;
				String shopName = (String) appSession
						.getAppraiserLocs().get(i).getProperty(1);
				int AppID = (Integer) appSession
						.getAppraiserLocs().get(i).getProperty(0);
				String Address = (String) appSession
						.getAppraiserLocs().get(i).getProperty(3);
				String City = (String) appSession
						.getAppraiserLocs().get(i).getProperty(4);
				String State = (String) appSession
						.getAppraiserLocs().get(i).getProperty(5);
				String Zipcode = (String) appSession
						.getAppraiserLocs().get(i).getProperty(6);
				double distance = (Double) appSession
						.getAppraiserLocs().get(i).getProperty(13);
				String ShopDetails = shopName.trim() + "\n" + Address.trim()
						+ "\n" + City + ", " + State + " " + Zipcode + "\n"
						+ Double.toString(distance).trim() + " miles";

				GeoPoint point = new GeoPoint((int) lat, (int) lng);
				// The title packs the shop id and distance as "id;distance", for example
				// "1234;3.5". The snippet holds the name, street, city line and distance in miles
				// on separate lines.
				String title = Integer.toString(AppID) + ";"
						+ Double.toString(distance);

				OverlayItem overlayitem = new OverlayItem(point, title,
						ShopDetails);
				itemizedOverlay.addOverlay(overlayitem);

				mapOverlays.add(itemizedOverlay);

			}

		}
		// A fresh overlay with the red pin keeps the user's marker apart from the shop pins.
		drawable = getResources().getDrawable(R.drawable.red_pin);
		itemizedOverlay = new MapOverlayClass(drawable, this);

		// draw user position
		double clat = appSession.getLat() * 1E6;
		double clng = appSession.getLng() * 1E6;
		// The int cast truncates toward zero, dropping any fraction of a microdegree.
		GeoPoint cpoint = new GeoPoint((int) clat, (int) clng);
		OverlayItem overlayitem = new OverlayItem(cpoint, "", "");
		itemizedOverlay.addOverlay(overlayitem);
		mapOverlays.add(itemizedOverlay);
		mc.setCenter(cpoint);
		// The map is centred on the user at zoom level 10, so shops far away may fall outside the
		// first view.
		mc.setZoom(10);

		final ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);

	}

	/**
	 * Tells the map library that no route is shown.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		// Needed by google map API
		return false;
	}

	@Override
	public void onResume() {
		tracker.trackPageView("/RepairShopMap");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the tracker started in onCreate so its session ends with the activity.
		tracker.stop();
		super.onDestroy();
	}

}
