/*
 * Handles login results on the thread that built it, which is the activity's main thread, because
 * the default Handler constructor binds to that thread's Looper.
 */
package com.soltavex.huiju.modules.prologue.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltavex.huiju.ui.UIHelper;

class PrologueHandler extends Handler{
	
	final PrologueActivity activity;
	
	PrologueHandler(PrologueActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 1 opens the main screen and finishes the intro; code 100 toasts obj and opens the
		// login screen; any other code does nothing.
		switch (msg.what) {
		case 1:
			UIHelper.openMainActivity(activity);
			activity.finish();
			break;

		case 100:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			UIHelper.openLoginActivity(activity);
			break;
		}
	}
}
