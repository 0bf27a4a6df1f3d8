/*
 * Turns controller messages into short toasts on the controller's current activity: code 100 shows
 * the message text, and code 1 shows a fixed no-more-data string. After every message, including
 * other codes, it calls the activity's loadData.
 */
package com.soltavex.huiju.modules.askanswer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;

class AskAnswerHandler extends Handler {
	final AskAnswerController controller;

	AskAnswerHandler(final AskAnswerController taskController) {
		controller = taskController;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			Toast.makeText(controller.activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			Toast.makeText(controller.activity,
					controller.activity.getString(R.string.get_null_history_data),
					Toast.LENGTH_SHORT).show();
			break;
		}

		controller.activity.loadData();

	}
}
