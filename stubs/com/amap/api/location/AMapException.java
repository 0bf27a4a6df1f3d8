package com.amap.api.location;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): the error of a
 * location lookup; fixes passed on from the platform carry none.
 */
public class AMapException {
	public int getErrorCode() {
		// Always 0 here; the SDK reports real error codes.
		return 0;
	}
}
