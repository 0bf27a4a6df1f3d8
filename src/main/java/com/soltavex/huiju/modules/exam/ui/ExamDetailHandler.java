/*
 * Handles messages for the exam detail screen: code 0 shows the detail, code 100 toasts the text
 * in obj, and every code hides the wait cover.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ExamDetailHandler extends Handler {
	final ExamDetailActivity activity;
	
	ExamDetailHandler(ExamDetailActivity act) {
		activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.showDetail();
			activity.showWaitCover(false, null);	
			break;
		case 100:
			activity.showWaitCover(false, null);
			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			activity.showWaitCover(false, null);
			break;
		}
	}
}
