/*
 * Only two option sets exist: every getter returns either the default set or the avatar set, and
 * each call builds a new instance.
 */
package com.soltavex.huiju.support.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片显示参数：内存与磁盘缓存、按 EXIF 旋转、RGB_565 省内存；头像按控件大小精确缩小。
 */
public class ImageOptionsFactory {

	/**
	 * 列表、网格、封面等普通图片
	 */
	public static DisplayImageOptions getDefaultOptions() {
		// RGB_565 uses two bytes per pixel instead of four but has no alpha, so transparent parts
		// of a picture lose their transparency; the EXIF setting turns photos upright.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 用户头像
	 */
	public static DisplayImageOptions getAvatarOptions() {
		// Copies every default setting, so a change to getDefaultOptions also reaches avatars.
		return new DisplayImageOptions.Builder()
				.cloneFrom(getDefaultOptions())
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	/**
	 * An avatar alias, as is getFaceOptions.
	 */
	public static DisplayImageOptions getUserFaceOptions() {
		return getAvatarOptions();
	}

	public static DisplayImageOptions getFaceOptions() {
		return getAvatarOptions();
	}

	/**
	 * The getters from here down all return the default set.
	 */
	public static DisplayImageOptions getImageOptions() {
		return getDefaultOptions();
	}

	public static DisplayImageOptions getDisplayOptions() {
		return getDefaultOptions();
	}

	public static DisplayImageOptions createDisplayOptions() {
		return getDefaultOptions();
	}

	public static DisplayImageOptions getListItemOptions() {
		return getDefaultOptions();
	}

	public static DisplayImageOptions createListOptions() {
		return getDefaultOptions();
	}

	public static DisplayImageOptions getGridItemOptions() {
		return getDefaultOptions();
	}

	public static DisplayImageOptions getCoverOptions() {
		return getDefaultOptions();
	}

	public static DisplayImageOptions getCoursewareOptions() {
		return getDefaultOptions();
	}
}
