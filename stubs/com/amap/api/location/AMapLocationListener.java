package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): receives the
 * fixes that {@link LocationManagerProxy} passes on from the platform's location service.
 */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
