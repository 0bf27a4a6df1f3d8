package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): makes camera
 * moves.
 */
public class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate();
	}
}
