/*
 * Stand-in for the Google Maps add-on's ItemizedOverlay (the maps add-on is a renderer that is not
 * rebuilt here): keeps the items that populate() reads from the subclass, and hands a tap on a
 * pin's point to onTap(index) as the renderer would.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();

	/** The renderer would draw each pin with defaultMarker; this stand-in draws nothing. */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/** Anchors the marker at its bottom centre, so its tip sits on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		marker.setBounds(-width / 2, -marker.getIntrinsicHeight(), width - width / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	/** A tap on the map at point p: the pin standing on that point gets onTap(index). */
	public boolean onTap(GeoPoint p, MapView mapView) {
		for (int i = 0; i < items.size(); i++) {
			GeoPoint point = items.get(i).getPoint();
			if (point.getLatitudeE6() == p.getLatitudeE6() && point.getLongitudeE6() == p.getLongitudeE6()) {
				return onTap(i);
			}
		}
		return false;
	}

	protected boolean onTap(int index) {
		return false;
	}
}
