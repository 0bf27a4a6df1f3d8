package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent: an analytics service can't be had here, so nothing is
 * recorded or sent.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onProfileSignIn(String userId) {
	}
}
