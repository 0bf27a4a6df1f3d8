package com.soltavex.huiju.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One picture of the phone's album: its media id, the paths of the picture and of its thumbnail,
 * its decoded bitmap once loaded (not serialized) and whether the user picked it.
 */
public class ImageItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private String imageId;
	private String thumbnailPath;//缩略图路径
	private String imagePath;//原图路径
	private transient Bitmap bitmap;
	private boolean selected;//是否选中

	public String getImageId() {
		return imageId;
	}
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
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
