/*
 * Dispatches result messages for the exam list screen on the handler's thread. Codes 0, 1 and 100,
 * and any unknown code, hide the wait cover, end the pull-to-refresh state and clear the loading
 * flag.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;

import java.util.ArrayList;

class ExamActivityHandler extends Handler {
	final ExamActivity activity;
	
	ExamActivityHandler(ExamActivity act) {
		activity = act;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.showWaitCover(false, null);
			activity.examsList.onRefreshComplete();
			activity.loading = false;
			
			// Code 0 carries the fetched rows in obj and extra values in the message Bundle; the
			// cast is unchecked, so a sender must put an ArrayList of InfoListBean in obj.
			ArrayList<InfoListBean> items = (ArrayList<InfoListBean>) msg.obj;
			activity.updateList(items, msg.getData());
			break;
		case 1:
			activity.examsList.onRefreshComplete();
			activity.showWaitCover(false, null);
			activity.loading = false;
			Toast.makeText(activity, activity.getString(R.string.get_null_history_data), Toast.LENGTH_SHORT).show();
			break;
		// Code 3 only shows the types; it leaves the wait cover, the refresh state and the loading
		// flag as they are.
		case 3:
			activity.showTypes();
			break;
		// Code 100 carries a ready-made error text in obj.
		case 100:
			activity.examsList.onRefreshComplete();
			activity.showWaitCover(false, null);
			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
			activity.loading = false;
			break;
		default:
			activity.showWaitCover(false, null);
			activity.examsList.onRefreshComplete();
			activity.loading = false;
			break;
		}
	}
}
