package com.soltavex.huiju.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Login reply: the user's profile, the main screen's menus and banners, and the payment settings.
 * Code 0 means the login was accepted; failinfo tells why otherwise.
 */
public class LoginBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int code;
	private String failinfo;//失败时提供信息
	private String userid;
	private String username;
	private String workid;//工号
	private String branch;//部门
	private String company;//公司
	private String portrait;//头像
	private ArrayList<MenuBean> menu;//首页功能菜单
	/**
	 * Feeds GalleryAdapter, which cycles through these and copes with a null or empty list.
	 */
	private ArrayList<ADBean> ad;//首页广告
	private PayInfoBean payinfo;//支付信息
	/**
	 * credits and portrait have setters, so they can be changed after login without a new reply.
	 */
	private int credits;//积分

	public int getCode() {
		return code;
	}
	public String getFailinfo() {
		return failinfo;
	}
	public String getUserid() {
		return userid;
	}
	public String getUsername() {
		return username;
	}
	public String getWorkid() {
		return workid;
	}
	public String getBranch() {
		return branch;
	}
	public String getCompany() {
		return company;
	}
	public String getPortrait() {
		return portrait;
	}
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	public ArrayList<MenuBean> getMenu() {
		return menu;
	}
	public ArrayList<ADBean> getAd() {
		return ad;
	}
	public PayInfoBean getPayinfo() {
		return payinfo;
	}
	public int getCredits() {
		return credits;
	}
	public void setCredits(int credits) {
		this.credits = credits;
	}

	/**
	 * One entry of the main screen's function grid. As a Comparator it orders entries by order.
	 */
	public static class MenuBean implements Serializable, Comparator<MenuBean> {
		private static final long serialVersionUID = 1L;
		private String id;//菜单id，决定打开的模块
		private int order;//排序
		private String name;

		public MenuBean() {
		}

		public MenuBean(String id, int order, String name) {
			this.id = id;
			this.order = order;
			this.name = name;
		}

		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}

		/**
		 * Ascending by order: orders 3 and 1 give 2, so the entry with 1 comes first. It ignores
		 * this, so any instance can serve as the comparator.
		 */
		@Override
		public int compare(MenuBean a, MenuBean b) {
			return a.order - b.order;
		}
	}

	/**
	 * One banner of the main screen: its image and the page it links to.
	 */
	public static class ADBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Of these, GalleryAdapter reads only img.
		 */
		private String img;//图片地址
		private String href;//链接
		private String title;

		public String getImg() {
			return img;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public String getHref() {
			return href;
		}
		public void setHref(String href) {
			this.href = href;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
	}
}
