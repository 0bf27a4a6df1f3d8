package com.soltavex.huiju.bean;

import java.io.Serializable;

/**
 * One check-in task as shown by the task screens, built from a list item; lat and lot are filled in
 * from the item's detail. Two tasks are equal when their ids match.
 */
public class CheckTaskResult implements Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String starttime;
	private String endtime;
	private String address;//地点
	private int checktype;//核对状态，1、2可签到，3已签到，4已过期
	/**
	 * Strings, unlike the double lat and lon of the check-in request; null until set from the
	 * detail.
	 */
	private String lat;//纬度
	private String lot;//经度

	public CheckTaskResult(String id, String title, String starttime, String endtime, String address, int checktype) {
		this.id = id;
		this.title = title;
		this.starttime = starttime;
		this.endtime = endtime;
		this.address = address;
		this.checktype = checktype;
	}

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getAddress() {
		return address;
	}
	public int getChecktype() {
		return checktype;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLot() {
		return lot;
	}
	public void setLot(String lot) {
		this.lot = lot;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof CheckTaskResult) {
			// Tasks with a null id are never equal, not even to themselves; hashCode gives them 0.
			return id != null && id.equals(((CheckTaskResult) o).id);
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
