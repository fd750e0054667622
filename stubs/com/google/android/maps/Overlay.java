/*
 * Stand-in for the Google Maps add-on's Overlay (the maps add-on is a renderer that is not rebuilt
 * here): a layer drawn over a MapView.
 */
package com.google.android.maps;

public abstract class Overlay {
}
