/*
 * Sends a what-1 message through the grid adapter's handler, so whatever runs this task gets the
 * image grid redrawn on that handler's thread.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.os.Message;

class AddAskAnswerRefreshTask implements Runnable {

	final AddAskActivity.ImageGridAdapter holder;

	AddAskAnswerRefreshTask(AddAskActivity.ImageGridAdapter outer) {
		holder = outer;
	}

	public void run() {
		Message message = new Message();
		message.what = 1;
		holder.handler.sendMessage(message);
	}
}
