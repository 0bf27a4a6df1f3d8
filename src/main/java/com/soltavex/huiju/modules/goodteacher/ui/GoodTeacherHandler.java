/*
 * Applies results posted for the list screen on the main thread. Every branch ends the
 * pull-to-refresh, hides the wait cover and clears detailLoaded, so the refresh listener accepts
 * the next pull.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoDetailBean;

import java.util.ArrayList;

class GoodTeacherHandler extends Handler {
	final GoodTeacherActivity activity;

	GoodTeacherHandler(GoodTeacherActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Code 0 passes the detail and the message's data bundle to showDetail, and code 1 passes
		// the list to applyTypes. Code 100 shows the message text as a toast, and code 1010 shows
		// the no-history-data toast.
		case 0:
			activity.showDetail((InfoDetailBean) msg.obj, msg.getData());
			activity.refreshView.onRefreshComplete();
			activity.showWaitCover(false,null);
			activity.detailLoaded = false;
			break;
		case 1:
			activity.refreshView.onRefreshComplete();
			activity.showWaitCover(false,null);
			activity.detailLoaded = false;
			activity.applyTypes((ArrayList) msg.obj);
			break;
		case 100:
			activity.refreshView.onRefreshComplete();
			activity.showWaitCover(false,null);
			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
			activity.detailLoaded = false;
			break;
		case 1010:
			activity.refreshView.onRefreshComplete();
			activity.showWaitCover(false,null);
			activity.detailLoaded = false;
			Toast.makeText(activity, activity.getString(R.string.get_null_history_data), Toast.LENGTH_SHORT).show();
			break;
		default:
			activity.showWaitCover(false,null);
			activity.refreshView.onRefreshComplete();
			activity.detailLoaded = false;
		}
	}
}
