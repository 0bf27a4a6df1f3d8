package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): distances
 * between points, computed by the platform.
 */
public class AMapUtils {
	/** Straight-line distance in metres. */
	public static float calculateLineDistance(LatLng from, LatLng to) {
		float[] result = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
		return result[0];
	}
}
