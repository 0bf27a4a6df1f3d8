package com.soltavex.huiju.modules.askanswer.bean;

import java.io.Serializable;

/**
 * One picture of a question: Image is the thumbnail URL, OrigImage the URL of the original.
 */
public class ImageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Thumbnail URL, shown in lists.
	 */
	private String Image;//缩略图
	/**
	 * URL of the full picture, for the viewer.
	 */
	private String OrigImage;//原图

	public String getImage() {
		return Image;
	}

	public String getOrigImage() {
		return OrigImage;
	}
}
