/*
 * Posts a message with code 2 to the activity's uiHandler on each timer run, so the tick is
 * handled on that handler's thread.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final ExamTestingActivity activity;
	
	CountdownTask(ExamTestingActivity act) {
		activity = act;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 2;
		activity.uiHandler.sendMessage(msg);
	}
}
