/*
 * Runs the activity's results on the looper of the thread that built it. Code 0 renders the detail
 * bean and bundle and then hides the cover, 100 hides it and toasts the error string, and any
 * other code only hides it.
 */
package com.soltavex.huiju.modules.heartdream.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltavex.huiju.bean.InfoDetailBean;

class HeartDreamHandler extends Handler {
	
	private final HeartDreamActivity activity;
	
	HeartDreamHandler(HeartDreamActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			InfoDetailBean data = (InfoDetailBean) msg.obj;
			this.activity.showDetail(data, msg.getData());
			this.activity.showWait(false, null);
			break;

		case 100:
			this.activity.showWait(false, null);
			Toast.makeText(this.activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			this.activity.showWait(false, null);
			break;
		}
	}
}
