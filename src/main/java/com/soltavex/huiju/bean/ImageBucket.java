package com.soltavex.huiju.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One album folder of the phone's pictures: its name, how many pictures it holds and the pictures.
 */
public class ImageBucket implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Stored apart from imageList and never derived from it, so it may differ from
	 * imageList.size().
	 */
	private int count;
	private String bucketName;//文件夹名
	/**
	 * May be null; FolderAdapter checks for null and empty before using it.
	 */
	private List<ImageItem> imageList;

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getBucketName() {
		return bucketName;
	}
	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}
	public List<ImageItem> getImageList() {
		return imageList;
	}
	public void setImageList(List<ImageItem> imageList) {
		this.imageList = imageList;
	}
}
