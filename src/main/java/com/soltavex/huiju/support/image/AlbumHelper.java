/*
 * Reads the device's images from the media store in two passes: first it maps image id to
 * thumbnail path, then it walks the images newest first and groups them by album id. init must run
 * before the first getImagesBucketList, or the query has no resolver. Results stay cached in the
 * one shared instance until a refresh is asked for.
 */
package com.soltavex.huiju.support.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.soltavex.huiju.bean.ImageBucket;
import com.soltavex.huiju.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统媒体库读取本机图片，按所在相册（文件夹）分组。
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver resolver;

	/** 相册 id 到相册，按首次出现的顺序 */
	private final LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();

	/**
	 * Set after a build even when a query returned no cursor, so an empty result is kept until a
	 * refresh.
	 */
	private boolean built = false;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * 取得相册列表；refresh 为 true 或尚未读取时重新读取媒体库
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !built) {
			buildImagesBucketList();
		}
		// A new list on each call, but the buckets in it are the cached objects.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	private void buildImagesBucketList() {
		// Cleared first so that a refresh does not add the images a second time.
		buckets.clear();
		HashMap<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Images with no thumbnail row get a null thumbnail path; a repeated image id
				// keeps the last path read.
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}
		cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The linked map keeps albums in the order of their newest image, and each album's
				// list stays newest first.
				ImageBucket bucket = buckets.get(cursor.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.setBucketName(cursor.getString(3));
					bucket.setImageList(new ArrayList<ImageItem>());
					buckets.put(cursor.getString(2), bucket);
				}
				ImageItem item = new ImageItem();
				item.setImageId(cursor.getString(0));
				item.setImagePath(cursor.getString(1));
				item.setThumbnailPath(thumbnails.get(cursor.getString(0)));
				bucket.getImageList().add(item);
				// Reset after every add, so the count always equals the list size.
				bucket.setCount(bucket.getImageList().size());
			}
			cursor.close();
		}
		built = true;
	}
}
