package com.soltavex.huiju.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.soltavex.huiju.modules.colleaguecircle.ui.ColleagueAddSubjectActivity;

/**
 * One-shot worker that decodes a single image, caches it and posts the result back through the
 * loader's handler.
 */
class ThumbLoadThread extends Thread {
	final ImageLoader loader;
	/**
	 * When true, try a full decode of path first and fall back to the sampled decode of
	 * fallbackPath.
	 */
	final boolean fromFile;// 是否先按原图解码
	final String path;
	final String fallbackPath;
	final String cacheKey;
	final ImageView view;
	final ImageLoader.OnImageLoadListener callback;
	Bitmap bitmap;

	ThumbLoadThread(ImageLoader loader, boolean fromFile, String path,
			String fallbackPath, String cacheKey,
			ImageLoader.OnImageLoadListener callback, ImageView view) {
		this.loader = loader;
		this.fromFile = fromFile;
		this.path = path;
		this.fallbackPath = fallbackPath;
		this.cacheKey = cacheKey;
		this.callback = callback;
		this.view = view;
	}

	@Override
	public void run() {
		// Any exception, including a missing file or null path, is swallowed and leaves bitmap
		// null.
		try {
			if (fromFile) {
				this.bitmap = BitmapFactory.decodeFile(this.path);
				if (this.bitmap == null) {
					this.bitmap = this.loader.decodeSampled(this.fallbackPath);
				}
			} else {
				this.bitmap = this.loader.decodeSampled(this.fallbackPath);
			}
		} catch (Exception e) {
		}
		// A null result is replaced by a shared static bitmap so the cache and callback always get
		// a value unless that field is null too.
		if (this.bitmap == null)
			this.bitmap = ColleagueAddSubjectActivity.a;// 1.没有发现文件，无法解析，使用默认
		Log.e(this.loader.tag, "-------thumb------" + this.bitmap);
		// Runs on this worker thread while display reads the same concurrent map on the main thread.
		this.loader.cacheBitmap(this.cacheKey, this.bitmap);
		// The result is posted to the handler so it is shown on the thread that created the loader.
		this.loader.handler.post(new ThumbCallbackTask(this));
	}
}
