package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): what a marker
 * is to be.
 */
public class MarkerOptions {

	/**
	 * Settings are dropped here.
	 */
	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions position(LatLng latLng) {
		return this;
	}

	public MarkerOptions visible(boolean isVisible) {
		return this;
	}
}
