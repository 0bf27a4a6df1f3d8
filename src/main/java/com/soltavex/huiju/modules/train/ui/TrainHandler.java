/*
 * Handles messages posted by the train list's background work on the thread that created the
 * handler. Result codes 0, 1, 100 and any unknown code stop the refresh spinner, hide the wait
 * cover and clear the activity's loading flag. Code 0 then passes the new list and its Bundle to
 * updateTrainList, and codes 1 and 100 show a toast. Codes 2 and 3 leave the loading state
 * untouched and only show a toast or the type list.
 */
package com.soltavex.huiju.modules.train.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;

import java.util.ArrayList;

/** 消息处理 */
class TrainHandler extends Handler {
	final TrainActivity activity;

	TrainHandler(final TrainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				this.activity.setWaitVisible(false, null);
				this.activity.refreshList.onRefreshComplete();
				this.activity.loading = false;
				// obj must be an ArrayList<InfoListBean>, because the cast is unchecked; any
				// Bundle attached with setData is passed along with it.
				this.activity.updateTrainList(
						(ArrayList<InfoListBean>) msg.obj, msg.getData());
				break;
			case 1:
				this.activity.refreshList.onRefreshComplete();
				this.activity.setWaitVisible(false, null);
				this.activity.loading = false;
				Toast.makeText(this.activity,
						this.activity.getString(R.string.get_null_history_data),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(this.activity, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				this.activity.showInfoTypes();
				break;
			// The error text travels in obj as a String.
			case 100:
				this.activity.refreshList.onRefreshComplete();
				this.activity.setWaitVisible(false, null);
				Toast.makeText(this.activity, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				this.activity.loading = false;
				break;
			default:
				this.activity.setWaitVisible(false, null);
				this.activity.refreshList.onRefreshComplete();
				this.activity.loading = false;
				break;
		}
	}
}
