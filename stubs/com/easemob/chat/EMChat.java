package com.easemob.chat;

import android.content.Context;

/**
 * Stand-in for the easemob chat SDK's entry point: it only remembers the application context.
 */
public class EMChat {
	private static final EMChat INSTANCE = new EMChat();
	private Context context;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void setDebugMode(boolean debugMode) {
	}

	Context getContext() {
		return context;
	}
}
