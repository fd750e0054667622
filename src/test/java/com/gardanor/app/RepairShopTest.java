/*
 * Covers finding repair shops: the address form reached from accident resources, the map of nearby
 * shops, and the shop details screen with call and add-contact actions. Geocoding goes through the
 * DeviceGeocoder shadow. Its places map answers lookups, its asked list records each query string
 * in order, and its failure field makes a lookup throw. forgetThePlaces resets it before every
 * test so one test's places and queries cannot reach the next. The shops a search finds are read
 * from the app session's appraiser list.
 */
package com.gardanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class RepairShopTest {

	@Before
	public void forgetThePlaces() {
		DeviceGeocoder.reset();
	}

	/**
	 * Registers a geocoder answer for an exact query string. The key must match the query the form
	 * builds, such as the fields joined by commas without spaces.
	 */
	private static void place(String name, double latitude, double longitude) {
		Address address = new Address(Locale.US);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		DeviceGeocoder.places.put(name, address);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Reaches the finder without signing in, which leaves the home-address button hidden.
	 */
	private static Activity finder() {
		Activity home = Device.launch();
		Device.click(home, R.id.accident_resources_btn);
		Activity resources = Device.next();
		Device.click(resources, R.id.find_repairshop_btn);
		return Device.next();
	}

	/**
	 * Every field is typed, even as an empty string, so one search does not keep values from the
	 * one before it.
	 */
	private static void search(Activity finder, String street, String city, String state, String zip) {
		Device.type(finder, R.id.txt_street, street);
		Device.type(finder, R.id.txt_city, city);
		Device.type(finder, R.id.txt_state, state);
		Device.type(finder, R.id.txt_zip, zip);
		Device.click(finder, R.id.search_btn);
	}

	@Test
	public void searchingAnAddressOpensTheMapOfShopsNearIt() {
		place("1200 Folsom St,San Francisco,CA,94103", 37.7726, -122.4099);
		Activity finder = finder();
		search(finder, "1200 Folsom St", "San Francisco", "CA", "94103");
		assertTrue(Device.next() instanceof RepairMapView);
		assertEquals(3, ((AppSession) Device.app()).getAppraiserLocs().size());
		assertEquals("Bay Auto Body", ((AppSession) Device.app()).getAppraiserLocs().get(0).AppraiserName);
	}

	@Test
	public void theAddressRulesPickFullAddressThenZipThenCityAndState() {
		Activity finder = finder();
		search(finder, "1 Main St", "Boston", "MA", "02108");
		search(finder, "", "", "", "94103");
		// A street without a city falls back to the zip alone.
		search(finder, "1 Main St", "", "CA", "94103");
		search(finder, "", "Oakland", "CA", "");
		// The three-digit 946 is not used as a zip, so city and state are searched.
		search(finder, "", "Oakland", "CA", "946");
		assertEquals(List.of("1 Main St,Boston,MA,02108", "94103", "94103", "Oakland,CA", "Oakland,CA"), DeviceGeocoder.asked);
		// None of the five queries has a registered place, so the last ends in the no-facilities
		// alert.
		assertEquals("Sorry, we can't find any E-star facilities nearby.", Device.alertMessage());

		// A city without a state, and a partial zip alone, are rejected before any lookup, which
		// keeps asked at five entries.
		search(finder, "", "Oakland", "", "");
		assertEquals("Enter a city & state and/or ZIP Code.", Device.alertMessage());
		Device.alert().dismiss();
		search(finder, "", "", "", "946");
		assertEquals("Enter a city & state and/or ZIP Code.", Device.alertMessage());
		assertEquals(5, DeviceGeocoder.asked.size());

		// Seattle geocodes but has no shops nearby, so the alert shows and no map opens.
		place("Seattle,WA", 47.6062, -122.3321);
		search(finder, "", "Seattle", "WA", "");
		assertEquals("Sorry, we can't find any E-star facilities nearby.", Device.alertMessage());
		assertNull(Device.nextIntent());

		// A ZIP+4 alone is searched as it is, not the address of the search before.
		search(finder, "", "", "", "94103-1234");
		assertEquals("94103-1234", DeviceGeocoder.asked.get(DeviceGeocoder.asked.size() - 1));
	}

	@Test
	public void aGeocoderThatCannotBeReachedSaysSoAndStopsLoading() {
		Activity finder = finder();
		DeviceGeocoder.failure = new IOException("Service not available");
		search(finder, "", "Oakland", "CA", "");
		assertFalse(Device.loading(finder));
		assertEquals(finder.getString(R.string.NO_NETWORK_FEATURE), Device.alertMessage());
	}

	@Test
	public void homeAddressShowsOnlyWithASelectedPolicyAndFillsTheFields() {
		assertEquals(View.GONE, finder().findViewById(R.id.use_home_location_btn).getVisibility());

		Activity center = Device.signIn(Device.launch(), "ann@example.com", "ann123");
		Device.click(center, R.id.find_repair_shop_btn);
		Activity finder = Device.next();
		assertEquals(View.VISIBLE, finder.findViewById(R.id.use_home_location_btn).getVisibility());
		Device.click(finder, R.id.use_home_location_btn);
		assertEquals("500 Pine St", text(finder, R.id.txt_street));
		assertEquals("San Francisco", text(finder, R.id.txt_city));
		assertEquals("CA", text(finder, R.id.txt_state));
		assertEquals("94108", text(finder, R.id.txt_zip));
	}

	@Test
	public void currentLocationSearchesFromTheDeviceOnlyWhenAllowed() {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(40.7505);
		here.setLongitude(-73.9934);
		LocationManager locations = (LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE);
		// Robolectric's LocationManager shadow enables the provider and supplies its fix, so no
		// real location hardware is needed.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		Activity finder = finder();

		Device.click(finder, R.id.use_current_location_btn);
		Device.press(Device.alert(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(Device.nextIntent());

		Device.click(finder, R.id.use_current_location_btn);
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(Device.next() instanceof RepairMapView);
		assertEquals(2, ((AppSession) Device.app()).getAppraiserLocs().size());
		assertEquals("Midtown Collision", ((AppSession) Device.app()).getAppraiserLocs().get(0).AppraiserName);

		here.setLatitude(47.6062);
		here.setLongitude(-122.3321);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		finder = finder();
		Device.click(finder, R.id.use_current_location_btn);
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Sorry, we can't find any E-star facilities nearby", Device.alertMessage());
		assertNull(Device.nextIntent());
	}

	/** The map of the shops near ZIP 94103. */
	private static MapView mapOf94103() {
		// The zip alone is the key a zip-only search queries. The map view is taken from the
		// screen the search opens.
		place("94103", 37.7726, -122.4099);
		search(finder(), "", "", "", "94103");
		return Device.next().findViewById(R.id.mapview);
	}

	@Test
	public void theMapPinsTheShopsAndTheUserAndATapShowsTheShop() {
		MapView mapView = mapOf94103();

		MapOverlayClass shops = (MapOverlayClass) mapView.getOverlays().get(0);
		MapOverlayClass user = (MapOverlayClass) mapView.getOverlays().get(mapView.getOverlays().size() - 1);
		assertEquals(3, shops.size());
		assertEquals(1, user.size());
		OverlayItem mission = shops.getItem(1);
		assertEquals("302;1.2", mission.getTitle());
		assertEquals("Mission Collision\n2500 Mission St\nSan Francisco, CA 94110\n1.2 miles", mission.getSnippet());
		assertEquals(37756200, mission.getPoint().getLatitudeE6());
		assertEquals(37772600, user.getItem(0).getPoint().getLatitudeE6());
		assertEquals(37772600, mapView.getMapCenter().getLatitudeE6());
		assertEquals(10, mapView.getZoomLevel());

		// Tapping a shop's own point opens a confirmation naming it. Its positive button opens the
		// details for that same shop.
		shops.onTap(mission.getPoint(), mapView);
		assertEquals("Repair Shop", Device.alertTitle());
		assertTrue(Device.alertMessage().startsWith("Mission Collision\n"));
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		Activity details = Device.next();
		assertTrue(details instanceof RepairShopDetails);
		assertEquals("Mission Collision", text(details, R.id.txtRepairShop));
	}

	@Test
	public void shopDetailsShowTheShopAndOfferCallAndAddContact() {
		MapView mapView = mapOf94103();
		MapOverlayClass shops = (MapOverlayClass) mapView.getOverlays().get(0);
		shops.onTap(shops.getItem(0).getPoint(), mapView);
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		Activity details = Device.next();

		assertEquals("Bay Auto Body", text(details, R.id.txtRepairShop));
		assertEquals("(415) 555-0111", text(details, R.id.txtPhoneNumber));
		assertEquals("(415) 555-0112", text(details, R.id.txtFax));
		assertEquals("service@bayautobody.example", text(details, R.id.txtEmail));
		assertEquals("1200 Folsom St\nSan Francisco, CA 94103", text(details, R.id.txtAddress));
		assertEquals("0.1 miles", text(details, R.id.txtDistance));

		Device.click(details, R.id.call_btn);
		assertEquals("Dial (415) 555-0111", Device.alertTitle());
		Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
		Intent dial = Device.nextIntent();
		// ACTION_DIAL only opens the dialer with the number; it does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:(415) 555-0111", dial.getDataString());

		Device.click(details, R.id.add_contact_btn);
		Intent insert = Device.nextIntent();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("Bay Auto Body", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("(415) 555-0111", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("service@bayautobody.example", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
	}
}
