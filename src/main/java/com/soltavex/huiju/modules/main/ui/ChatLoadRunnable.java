/*
 * Runs on the UI thread after chat login succeeds. It loads all groups and conversations into the
 * chat SDK's managers, turns off notifications while the app is in the background, then logs
 * success.
 */
package com.soltavex.huiju.modules.main.ui;

import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class ChatLoadRunnable implements Runnable {
	final LoginCallback owner;

	ChatLoadRunnable(LoginCallback callback) {
		this.owner = callback;
	}

	public void run() {
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();
		EMChatManager.getInstance().getChatOptions()
				.setShowNotificationInBackgroud(false);
		Log.i("MainActivity", "登陆聊天服务器成功！");
	}
}
