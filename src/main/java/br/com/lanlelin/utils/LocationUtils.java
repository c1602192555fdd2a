/*
 * Reads location state from LocationManager: the most accurate last known fix among enabled
 * providers, and whether the GPS provider is on.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class LocationUtils {

	public static Location getLastKnownLocation(Activity activity) {
		Location location = null;
		try {
			LocationManager locationManager = (LocationManager) activity
					.getApplicationContext()
					.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = locationManager.getProviders(true);

			for (int i = 0; i < providers.size(); i++) {
				Location locationProvider = locationManager
						.getLastKnownLocation(providers.get(i));
				// A smaller accuracy value is a tighter radius, so a 10 m fix replaces a 50 m one;
				// providers with no fix are skipped.
				if (locationProvider != null
						&& (location == null || locationProvider.getAccuracy() < location
								.getAccuracy())) {
					location = locationProvider;
				}
			}
		} catch (Exception e) {
		}

		// Any exception, such as a missing permission, ends the scan and returns the best fix
		// found so far, or null.
		return location;
	}

	public static boolean isGpsEnabled(final Context ctx) {
		LocationManager manager = (LocationManager) ctx
				.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
