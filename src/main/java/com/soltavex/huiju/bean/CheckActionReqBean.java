package com.soltavex.huiju.bean;

import java.io.Serializable;

/**
 * Check-in request: the task id and the position it is made from.
 */
public class CheckActionReqBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String sid;
	private String id;//核对任务id
	/**
	 * Doubles, unlike the float lat and lon of GPSBean and the String ones of CheckTaskResult.
	 */
	private double lat;//纬度
	private double lon;//经度

	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
}
