/*
 * Lets the user choose where to search for nearby repair facilities: a typed address, the home
 * address stored for the selected policy, or the device's current location. A typed address is
 * turned into coordinates with Geocoder. Both the address and current-location paths store the
 * coordinates in AppSession and fetch facility locations through WCFServiceCall using the
 * session's security token. They store that list in AppSession and open RepairMapView when at
 * least one facility came back. Progress dialog 0 is shown before each lookup and dismissed on
 * every failure branch, and all validation, empty-result and network messages go through
 * CreateValidationAlert.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;
import com.gardanor.app.wcfClient.PartyAddress;

import java.util.List;
import java.util.Locale;

public class FindRepairShop extends BaseActivity {

	/**
	 * Trimmed copies of the four input fields, refilled on every search click; strAddress holds
	 * the geocoder query built from them.
	 */
	private String street = null;
	private String city = null;
	private String state = null;
	private String zipcode = null;
	private String strAddress = "";
	/**
	 * lat and lng are floats for the service call. The session keeps the full double values from
	 * the same source.
	 */
	private float lat;
	private float lng;
	EditText etStreet;
	EditText etCity;
	EditText etState;
	EditText etZip;
	/**
	 * Updated by the listener in GetCurrentLocation whenever a fix arrives; that method returns
	 * the provider's last known location instead of this field.
	 */
	Location location1 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.findrepairshop);

		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"GardanorBryant-Bold.otf");
		TextView tv1 = (TextView) findViewById(R.id.header_findrepairshop);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("find a preferred<br>E-star facility"));

		etStreet = (EditText) findViewById(R.id.txt_street);
		etCity = (EditText) findViewById(R.id.txt_city);
		etState = (EditText) findViewById(R.id.txt_state);
		etZip = (EditText) findViewById(R.id.txt_zip);

		Button btnSearch = (Button) findViewById(R.id.search_btn);
		btnSearch.setOnClickListener(mClickListener);

		Button btnHomeAddress = (Button) findViewById(R.id.use_home_location_btn);
		btnHomeAddress.setOnClickListener(mClickListener);

		Button btnCurrentLocation = (Button) findViewById(R.id.use_current_location_btn);
		btnCurrentLocation.setOnClickListener(mClickListener);

		// The home-address handler looks up the party address keyed by the selected policy id, so
		// without a policy the button is removed from the layout (GONE, not merely invisible).
		AppSession appSession = ((AppSession) getApplicationContext());

		String SelectedPolicyId = "";
		if (appSession.getSelectedPolicyId() != null) {
			SelectedPolicyId = appSession.getSelectedPolicyId().toString();
		}
		if (SelectedPolicyId.length() > 0) {
			btnHomeAddress.setVisibility(View.VISIBLE);
		} else {
			btnHomeAddress.setVisibility(View.GONE);
		}

		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i;
			AppSession appSession;
			WCFServiceCall w;
			// Stays true unless the address rules below find too little to geocode; false skips
			// the geocoder and shows the entry prompt.
			boolean Include = true;
			switch (v.getId()) {
			case R.id.search_btn:
				// Dialog 0 is raised before any checks; every branch that does not open the map
				// dismisses it again.
				FindRepairShop.this.showDialog(0);
				// All values are optional and are needed for matching the
				// address.

				street = etStreet.getText().toString().trim();
				city = etCity.getText().toString().trim();
				state = etState.getText().toString().trim();
				zipcode = etZip.getText().toString().trim();

				// Examples: "1 Main", "Springfield", "IL", "62701" gives "1
				// Main,Springfield,IL,62701"; no street with ZIP "62701" gives "62701";
				// "Springfield", "IL" and no ZIP gives "Springfield,IL"; a city alone, or a state
				// alone, is rejected.
				if (street.length() > 0 && city.length() > 0
						&& state.length() > 0 && zipcode.length() > 0) {
					strAddress = street + "," + city + "," + state + ","
							+ zipcode;
				} else if (zipcode.length() == 5)
					strAddress = zipcode;
				else if (state.length() == 0 && city.length() == 0) {
					// Reached only when the ZIP isn't 5 characters and both city and state are
					// empty. A ZIP shorter than 5 characters rejects the search; a longer one,
					// such as a ZIP+4, is searched as it is.
					if (!(zipcode.length() >= 5)) {
						Include = false;
					} else {
						strAddress = zipcode;
					}
				} else if (state.length() > 0 && city.length() > 0)
					strAddress = city + "," + state;
				else
					Include = false;

				if (Include) {
					Geocoder coder = new Geocoder(getApplicationContext(),
							Locale.getDefault());
					List<Address> address = null;
					try {
						// Asks for at most one match, so only the first candidate's coordinates
						// are used.
						address = coder.getFromLocationName(strAddress, 1);
						// An empty result means the query matched nothing and is reported the same
						// way as an area with no facilities.
						if (address.size() > 0) {
							appSession = ((AppSession) getApplicationContext());
							Address location = address.get(0);
							lat = (float) location.getLatitude();
							lng = (float) location.getLongitude();
							appSession.setLat(location.getLatitude());
							appSession.setLng(location.getLongitude());
							w = new WCFServiceCall(
									appSession.getSecurityToken());
							// The service result replaces any facility list from an earlier
							// search; the map opens only when it is non-empty, and dialog 0 stays
							// up as it starts.
							appSession.setAppraiserLocs(w
									.GetAppraiserLocationsByGeoLoc(lat, lng));
							if (appSession.getAppraiserLocs().size() > 0) {
								i = new Intent(FindRepairShop.this,
										com.gardanor.app.RepairMapView.class);
								startActivityForResult(i, 0);
							} else {
								FindRepairShop.this.dismissDialog(0);
								CreateValidationAlert(
										FindRepairShop.this,
										"Sorry, we can't find any E-star facilities nearby.");
							}
						} else {
							FindRepairShop.this.dismissDialog(0);
							CreateValidationAlert(
									FindRepairShop.this,
									"Sorry, we can't find any E-star facilities nearby.");
						}
					} catch (Exception e) {
						e.printStackTrace();
						// The geocoder throws when it cannot reach its service.
						FindRepairShop.this.dismissDialog(0);
						CreateValidationAlert(FindRepairShop.this, getResources()
								.getString(R.string.NO_NETWORK_FEATURE));
					}
				} else {
					FindRepairShop.this.dismissDialog(0);
					CreateValidationAlert(FindRepairShop.this,
							"Enter a city & state and/or ZIP Code.");
				}
				break;
			case R.id.use_home_location_btn:
				appSession = ((AppSession) getApplicationContext());
				// The new PartyAddress is replaced at once by the one stored in the session under
				// the selected policy id; when that lookup yields null the fields keep their
				// current text.
				PartyAddress oPartyAddress = new PartyAddress();
				oPartyAddress = appSession.getPartyAddress().get(
						appSession.getSelectedPolicyId());

				if (oPartyAddress != null) {
					// Property indexes 4 to 7 are copied into street, city, state and ZIP in that
					// pairing; no search runs until the user presses search.
					etStreet.setText(oPartyAddress.getProperty(4).toString()
							.trim());
					etState.setText(oPartyAddress.getProperty(6).toString()
							.trim());
					etCity.setText(oPartyAddress.getProperty(5).toString()
							.trim());
					etZip.setText(oPartyAddress.getProperty(7).toString()
							.trim());
				}

				break;
			case R.id.use_current_location_btn:
				// Asks for consent first; the location lookup and facility search run only from
				// that dialog's Allow button.
				CurrentLocAlert(FindRepairShop.this);
				break;
			case R.id.logo_btn:
				// The logo button always leads back to the Home screen.
				Intent j = new Intent(FindRepairShop.this, Home.class);
				startActivity(j);
				break;
			}
		}
	};

	/**
	 * Static so any activity can show a one-button message; the OK listener is empty because the
	 * neutral button closes the dialog by itself.
	 */
	public static void CreateValidationAlert(Context c, String strAlertMsg) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
		alertbox.setMessage(strAlertMsg);
		alertbox.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertbox.show();

	}

	/**
	 * Returns the provider's cached last fix instead of waiting for a new one, because the
	 * listener is registered and removed within this call; the result can therefore be null or
	 * old. Network is preferred over GPS; with neither enabled the user sees a no-network alert
	 * and null comes back. Any exception is printed and whatever was found so far is returned.
	 */
	private Location GetCurrentLocation(Context c) {
		Location lCurLocation = null;
		try {
			boolean gps = false;
			boolean network = false;
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			LocationListener locationListener = new LocationListener() {
				public void onLocationChanged(Location location) {
					location1 = location;
				}

				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}

				public void onProviderEnabled(String provider) {
				}

				public void onProviderDisabled(String provider) {
				}

			};

			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1, 0, locationListener);

			// Each provider check has its own try so a failure leaves that flag false while the
			// other provider is still checked.
			try {
				gps = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception ex) {
			}

			try {
				network = locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex) {
			}

			// don't start listeners if no provider is enabled
			if (network == true) {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 1, 0, locationListener);
				lCurLocation = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			} else if (gps == true) {
				// GPS updates ask for a 100 ms minimum interval and 1 m minimum distance, against
				// the network request's 1 ms and 0 m.
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 100, 1, locationListener);
				lCurLocation = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			} else {
				CreateValidationAlert(
						this,
						"Your device is currently not connected to the network, which is required for this feature. Please try again when your device has a network connection.");
			}
			// Unregisters the listener from every provider it was added to above, so no updates
			// continue after this method returns.
			locationManager.removeUpdates(locationListener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return lCurLocation;

	}

	/**
	 * The consent prompt can't be dismissed by back or an outside touch. Allow runs the same
	 * store-and-fetch steps as a typed search, using the device fix; Don't allow just closes the
	 * prompt.
	 */
	public void CurrentLocAlert(Context c) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
		alertbox.setTitle("RepairShop");
		String Alert = "\"Northwind Insurance\" would like to use current location";
		alertbox.setMessage(Alert);
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("Allow",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Location currloc = GetCurrentLocation(FindRepairShop.this);
						// A null fix ends the handler with no message here; GetCurrentLocation has
						// already alerted when no provider was enabled.
						if (currloc != null) {
							// Shown as for a typed address; the no-shop branch dismisses it.
							FindRepairShop.this.showDialog(0);
							AppSession appSession = ((AppSession) getApplicationContext());
							lat = (float) currloc.getLatitude();
							lng = (float) currloc.getLongitude();
							appSession.setLat(currloc.getLatitude());
							appSession.setLng(currloc.getLongitude());
							WCFServiceCall w = new WCFServiceCall(
									appSession.getSecurityToken());
							appSession.setAppraiserLocs(w
									.GetAppraiserLocationsByGeoLoc(lat, lng));
							if (appSession.getAppraiserLocs().size() > 0) {
								Intent i = new Intent(FindRepairShop.this,
										com.gardanor.app.RepairMapView.class);
								startActivityForResult(i, 0);
							} else {
								FindRepairShop.this.dismissDialog(0);
								CreateValidationAlert(FindRepairShop.this,
										"Sorry, we can't find any E-star facilities nearby");
							}

						}
					}
				});
		alertbox.setNegativeButton("Don't allow",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		alertbox.show();
	}

	/**
	 * Logs a page view each time the screen comes to the front, including after returning from the
	 * map.
	 */
	public void onResume() { 
		tracker.trackPageView("/FindaRepairShop");    
	    super.onResume(); 
	} 
}
