package com.gardanor.app;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoder for the tests, which set its answers: Robolectric's own answers only the
 * asynchronous look-ups, and the app asks synchronously.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
	static final Map<String, Address> places = new HashMap<String, Address>();
	static final List<String> asked = new ArrayList<String>();
	/** What the look-up throws, as when the geocoder cannot reach its service; null while it answers. */
	static IOException failure;

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		asked.add(locationName);
		if (failure != null) {
			throw failure;
		}
		List<Address> found = new ArrayList<Address>();
		if (places.containsKey(locationName) && maxResults > 0) {
			found.add(places.get(locationName));
		}
		return found;
	}

	static void reset() {
		places.clear();
		asked.clear();
		failure = null;
	}
}
