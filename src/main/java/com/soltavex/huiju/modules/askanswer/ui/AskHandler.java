/*
 * Applies AskActivity results on the handler's thread: what 0 passes the ask list in obj and the
 * bundle to handleAskList, what 1 shows the info types, and what 100 toasts the string in obj;
 * loadData runs after each message.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltavex.huiju.modules.askanswer.bean.AskListBean;

import java.util.ArrayList;

class AskHandler extends Handler {
	final AskActivity activity;

	AskHandler(AskActivity outer) {
		this.activity = outer;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			activity
					.handleAskList(
							(ArrayList<AskListBean>) message.obj, message.getData());
			break;
		case 1:
			activity.showInfoTypes();
			break;
		case 100:
			Toast.makeText(activity, (String) message.obj, Toast.LENGTH_SHORT).show();
			break;
		}
		activity.loadData();
	}
}
