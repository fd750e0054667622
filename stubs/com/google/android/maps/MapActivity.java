/*
 * Stand-in for the Google Maps add-on's MapActivity (the maps add-on is a renderer that is not
 * rebuilt here): a plain activity that hosts a MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
