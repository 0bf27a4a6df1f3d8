package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): makes marker
 * icons.
 */
public class BitmapDescriptorFactory {
	/**
	 * The resource id is ignored here.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
