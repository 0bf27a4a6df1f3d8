package com.soltavex.huiju.bean;

import java.io.Serializable;

/**
 * Position sent with the login request.
 */
public class GPSBean implements Serializable{
	private static final long serialVersionUID = 1L;
    private float lat;//纬度
    private float lon;//经度

    /**
     * Set only here; there are no setters or getters.
     */
    public GPSBean(float lat, float lon) {
		this.lat = lat;
		this.lon = lon;
	}
}
