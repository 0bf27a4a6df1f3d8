package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): a location
 * fix, with the error of its lookup (0 when the fix is good).
 */
public class AMapLocation extends Location {
	private final AMapException exception = new AMapException();

	public AMapLocation(Location location) {
		super(location);
	}

	public AMapException getAMapException() {
		return exception;
	}
}
