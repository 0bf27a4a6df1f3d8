package com.amap.api.maps;

/**
 * Stand-in for the AMap SDK (a map renderer and the device's location can't be had here): a camera move.
 */
public class CameraUpdate {
}
