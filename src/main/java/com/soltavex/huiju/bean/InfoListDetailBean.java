/*
 * Detail result type that adds nothing beyond DetailResultBase parameterised with itself.
 */
package com.soltavex.huiju.bean;

import com.soltavex.huiju.bean.base.DetailResultBase;

import java.io.Serializable;

public class InfoListDetailBean extends DetailResultBase<InfoListDetailBean> implements Serializable{

	private static final long serialVersionUID = 1L;
}
