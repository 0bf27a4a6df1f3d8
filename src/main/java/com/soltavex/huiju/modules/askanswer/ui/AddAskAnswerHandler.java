/*
 * Refreshes the image grid on the handler's thread: a message with what 1 makes the activity's
 * image adapter redraw, and other codes do nothing here.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.os.Handler;
import android.os.Message;

class AddAskAnswerHandler extends Handler {
	final AddAskActivity.ImageGridAdapter holder;

	AddAskAnswerHandler(AddAskActivity.ImageGridAdapter outer) {
		holder = outer;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			holder.activity.imageAdapter.notifyDataSetChanged();
			break;
		}
		super.handleMessage(message);
	}
}
