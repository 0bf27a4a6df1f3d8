package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): what a circle
 * drawn on the map is to be.
 */
public class CircleOptions {

	/**
	 * Every setting is dropped here.
	 */
	public CircleOptions center(LatLng latLng) {
		return this;
	}

	public CircleOptions radius(double metres) {
		return this;
	}

	public CircleOptions strokeColor(int color) {
		return this;
	}

	public CircleOptions fillColor(int color) {
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		return this;
	}
}
