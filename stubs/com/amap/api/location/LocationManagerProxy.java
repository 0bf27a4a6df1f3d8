package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): it hands location
 * requests on to the platform's LocationManager and passes each fix on as an AMapLocation.
 */
public class LocationManagerProxy {
	private final LocationManager manager;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** provider "lbs" is the network provider; a negative interval asks for one fix only. */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		LocationListener relay = new LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		String name = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		if (minTime < 0) {
			manager.requestSingleUpdate(name, relay, Looper.getMainLooper());
		} else {
			manager.requestLocationUpdates(name, minTime, minDistance, relay, Looper.getMainLooper());
		}
	}

	/**
	 * Ignored here; the SDK switches its GPS use.
	 */
	public void setGpsEnable(boolean enable) {
	}
}
