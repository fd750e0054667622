/*
 * Stand-in for the Google Maps add-on's MapController (the maps add-on is a renderer that is not
 * rebuilt here): keeps the centre and zoom it is given.
 */
package com.google.android.maps;

public class MapController {
	GeoPoint center;
	int zoom;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public int setZoom(int zoomLevel) {
		zoom = zoomLevel;
		return zoom;
	}
}
