/*
 * Applies messages sent to AddAskActivity on the handler's thread: what 0 sets result code 1 and
 * goes back, and what 100 toasts the string in obj. loadData runs after every message, including
 * codes not listed.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AddAskHandler extends Handler {
	final AddAskActivity activity;

	AddAskHandler(AddAskActivity outer) {
		activity = outer;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			activity.setResult(1);
			activity.onBackPressed();
			break;
		case 100:
			Toast.makeText(activity, (String) message.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		activity.loadData();
	}
}
