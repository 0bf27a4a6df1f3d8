/*
 * Shows a bitmap in an ImageView. display picks a cache key from the original path, or else the
 * sampled path, and returns at once when the cached bitmap is still alive. Otherwise it blanks the
 * view and starts a ThumbLoadThread, which decodes the file, stores the result through cacheBitmap
 * and posts back through handler. The no-argument Handler binds to the looper of the thread that
 * built this loader, so results arrive there.
 */
package com.soltavex.huiju.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
	/**
	 * 和View异步通信，在主线程回调
	 */
	public Handler handler = new Handler();
	/**
	 * Log tag, also used by ThumbLoadThread when it logs its result.
	 */
	public final String tag = getClass().getSimpleName();
	/**
	 * Values are soft references, so the system may clear a bitmap under memory pressure while the
	 * key stays in the map. The load threads write it while display reads it on the main thread.
	 */
	private ConcurrentHashMap<String, SoftReference<Bitmap>> cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	/**
	 * Bitmap加入缓存
	 */
	public void cacheBitmap(String key, Bitmap bitmap) {
		// Empty keys and null bitmaps are dropped silently, so the thread's cache write for them
		// does nothing.
		if (!TextUtils.isEmpty(key) && bitmap != null) {
			SoftReference<Bitmap> srb = new SoftReference<Bitmap>(bitmap);
			cache.put(key, srb);
		}
	}

	/**
	 * 显示图标
	 */
	public void display(ImageView view, String primalImg, String sampledImg,
			OnImageLoadListener callback) {
		// When both paths are given, the original path wins and becomes the cache key.
		boolean primal = false;
		String finger = "";
		if (TextUtils.isEmpty(primalImg) && TextUtils.isEmpty(sampledImg)) {
			// With both paths empty the view is left unchanged and no callback fires.
			Log.e(tag, "no paths pass in");
		} else {
			if (!TextUtils.isEmpty(primalImg)) {
				primal = true;
				finger = primalImg;
			} else if (!TextUtils.isEmpty(sampledImg)) {
				primal = false;
				finger = sampledImg;
			} else {
				return;
			}
			// 1.询问自身的缓存
			if (cache.containsKey(finger)) {
				// A key whose soft reference was cleared falls through to a fresh load, which
				// overwrites the entry.
				Bitmap bitmap = cache.get(finger).get();
				// 2.SoftReference
				if (bitmap != null) {
					// On a hit the view is set even when a callback exists, whereas a posted
					// thread result sets the view only when there is no callback.
					if (callback != null)
						callback.onLoaded(view, bitmap, sampledImg);
					view.setImageBitmap(bitmap);
					Log.d(tag, "hit cache");
					return;
				}
			}
			// Blanks the view so it does not keep its previous bitmap until the thread posts back.
			view.setImageBitmap(null);
			new ThumbLoadThread(this, primal, primalImg, sampledImg, finger, callback, view)
					.start();
		}
	}

	/**
	 * Bitmap转换
	 */
	public Bitmap decodeSampled(String inputImage) throws IOException {

		BufferedInputStream input = new BufferedInputStream(new FileInputStream(
				new File(inputImage)));

		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the size into outWidth and outHeight, allocating no pixels.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(input, null, options);
		input.close();

		int sample = 0;
		int limit = 256;

		// Finds the smallest shift that brings both sides to 256 or less; for 1000x600, shift 1
		// gives 500x300 and shift 2 gives 250x150, so sample is 2.
		while (options.outWidth >> sample > limit
				|| options.outHeight >> sample > limit) {
			sample += 1;
		}

		// The first stream was consumed and closed by the bounds pass, so the file is opened
		// again.
		input = new BufferedInputStream(new FileInputStream(
				new File(inputImage)));
		// Turns the shift into a power of two; sample 2 gives inSampleSize 4.
		options.inSampleSize = (int) Math.pow(2.0D, sample);
		options.inJustDecodeBounds = false;

		// Returns null when the file cannot be decoded; ThumbLoadThread then substitutes its
		// default bitmap.
		Bitmap result = BitmapFactory.decodeStream(input, null, options);
		input.close();
		return result;
	}

	/**
	 * 加载结果交给callback处理
	 */
	public static abstract interface OnImageLoadListener {
		public abstract void onLoaded(ImageView view, Bitmap bitmap,
				Object... params);
	}
}
