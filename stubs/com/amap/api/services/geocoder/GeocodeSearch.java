package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): address search;
 * the app only declares one.
 */
public class GeocodeSearch {
}
