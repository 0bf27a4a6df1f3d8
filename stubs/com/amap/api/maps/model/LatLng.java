package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): a point in
 * degrees.
 */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
