package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): a marker placed
 * on the map.
 */
public class Marker {

	/**
	 * The icon is ignored here.
	 */
	public void setIcon(BitmapDescriptor descriptor) {
	}
}
