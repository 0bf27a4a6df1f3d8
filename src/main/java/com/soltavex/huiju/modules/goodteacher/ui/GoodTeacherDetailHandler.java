/*
 * Turns message codes into calls on the detail activity. Code 0 loads content and hides the wait
 * cover, and 1001 and 1002 start the install or PDF actions. Code 100 hides the cover and toasts
 * the error string carried in obj, 1 and 2 toast fixed success texts, and any other code only
 * hides the cover.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;

class GoodTeacherDetailHandler extends Handler {
	
	final GoodTeacherDetailActivity activity;
	
	GoodTeacherDetailHandler(GoodTeacherDetailActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.loadContent();
			activity.showWaitCover(false, null);
			break;
		case 1001:
			activity.installFlashfox();
			break;
		case 1002:
			activity.openPdf();
			break;
		case 100:
			activity.showWaitCover(false, null);
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(activity, activity.getString(R.string.trigger_favor_success), Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(activity, activity.getString(R.string.trigger_approval_success), Toast.LENGTH_SHORT).show();
			break;
		default:
			activity.showWaitCover(false, null);
			break;
		}
	}

}
