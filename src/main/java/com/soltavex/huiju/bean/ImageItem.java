package com.soltavex.huiju.bean;

import java.io.Serializable;

/**
 * One picture of the phone's album: its media id and the paths of the picture and of its
 * thumbnail.
 */
public class ImageItem implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * No equals or hashCode override, so lists of ImageItem match by identity, as in
	 * ImageGridAdapter's contains.
	 */
	private String imageId;
	private String thumbnailPath;//缩略图路径
	/**
	 * Used as the view tag that image callbacks compare against.
	 */
	private String imagePath;//原图路径

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
