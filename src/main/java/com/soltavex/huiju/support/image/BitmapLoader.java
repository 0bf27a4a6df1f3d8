/*
 * A single static list, so every screen that reads or edits the selection sees the same items.
 */
package com.soltavex.huiju.support.image;

import com.soltavex.huiju.bean.ImageItem;

import java.util.ArrayList;

/**
 * 相册选图的共享状态：当前已选中的图片，按选择顺序。
 */
public class BitmapLoader {

	public static ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
}
