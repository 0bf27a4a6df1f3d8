package com.soltavex.huiju.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One type of a catalog (id, name) and the reply listing them in types.
 */
public class InfoTypeBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int code;
	private String failinfo;//失败时提供信息
	/**
	 * Reply and entries share this class: the reply fills code, failinfo and types, each entry in
	 * types its id and name.
	 */
	private ArrayList<InfoTypeBean> types;
	private String id;//分类id，空为全部
	private String name;

	public int getCode() {
		return code;
	}
	public String getFailinfo() {
		return failinfo;
	}
	public ArrayList<InfoTypeBean> getTypes() {
		return types;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
