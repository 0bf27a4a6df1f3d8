/*
 * Runs on the timer's thread and posts a message with what 0 to the activity's handler, so the
 * banner scroll runs on that handler's thread and not on the timer thread.
 */
package com.soltavex.huiju.modules.main.ui;

import android.os.Message;

import java.util.TimerTask;

class BannerAutoScrollTask extends TimerTask {

	final MainActivity activity;

	BannerAutoScrollTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 0;
		this.activity.handler.sendMessage(message);
	}

}
