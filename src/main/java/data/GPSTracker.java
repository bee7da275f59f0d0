/*
 * Reads the device's last cached position, asking the GPS provider first and the network provider
 * second, and offers an alert whose button opens the system location settings. canGetLocation and
 * getLocation walk the same provider order. getLocation skips a provider that is on but has no
 * cached fix, and it returns null when no provider gives one. A SecurityException, thrown when
 * location permission is missing, is logged and also ends in null.
 */
package data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

public class GPSTracker {

	private final Context mContext;
	private final LocationManager locationManager;
	/**
	 * The order matters: when both providers are on and both hold a fix, the GPS fix is returned.
	 */
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	public GPSTracker(Context context) {
		this.mContext = context;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/** @return true when a location provider is on */
	public boolean canGetLocation() {
		for (String provider : PROVIDERS) {
			if (locationManager.isProviderEnabled(provider)) {
				return true;
			}
		}
		return false;
	}

	/** @return the last known location of a provider that is on, or null */
	public Location getLocation() {
		try {
			for (String provider : PROVIDERS) {
				if (locationManager.isProviderEnabled(provider)) {
					// Only the cached fix is read and no updates are requested, so a provider that
					// has never produced one yields null here and the loop goes on to the next
					// provider.
					Location location = locationManager.getLastKnownLocation(provider);
					if (location != null) {
						return location;
					}
				}
			}
		} catch (SecurityException e) {
			Log.e("GPSTracker", "no location permission: " + e);
		}
		return null;
	}

	/** A dialog whose button opens the location settings. */
	public void showSettingsAlert() {
		new AlertDialog.Builder(mContext)
				.setTitle("GPS settings")
				.setMessage("GPS is not enabled. Do you want to go to settings menu?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null).show();
	}
}
