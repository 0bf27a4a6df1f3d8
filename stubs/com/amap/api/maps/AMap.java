package com.amap.api.maps;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): the map, which
 * draws nothing.
 */
public class AMap {

	public Marker addMarker(MarkerOptions options) {
		return new Marker();
	}

	public Circle addCircle(CircleOptions options) {
		return new Circle();
	}

	/**
	 * Never moves a camera.
	 */
	public void animateCamera(CameraUpdate update) {
	}
}
