/*
 * The unit helpers read the system-wide density without a context; the version helpers read the
 * package manager.
 */
package com.soltavex.huiju.support.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * dp 与像素的换算，以及应用版本号。
 */
public class DensityUtil {

	/**
	 * 把 dp 值换算为当前屏幕密度下的像素值（四舍五入）
	 */
	public static int dpToPx(float dp) {
		// Adding 0.5 rounds the result: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Gives the same result as dpToPx, as do dip2px and dipToPx.
	 */
	public static int dp2px(float dp) {
		return dpToPx(dp);
	}

	public static int dip2px(float dp) {
		return dpToPx(dp);
	}

	public static int dipToPx(float dp) {
		return dpToPx(dp);
	}

	/**
	 * 应用的版本号（versionCode），取不到时为 0
	 */
	public static int getVersionCode(Context context) {
		try {
			// Looks up this app's own package, with flags 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 记录已看过引导页时的状态，即当前版本号；欢迎页拿它与 getVersionCode 比较
	 */
	public static int getDeviceState(Context context) {
		return getVersionCode(context);
	}
}
