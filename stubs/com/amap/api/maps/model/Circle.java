package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): a circle placed
 * on the map.
 */
public class Circle {
}
