package com.easemob.chat;

/**
 * Stand-in for the easemob chat options.
 */
public class EMChatOptions {
	private boolean showNotificationInBackground = true;

	public void setShowNotificationInBackgroud(boolean show) {
		showNotificationInBackground = show;
	}
}
