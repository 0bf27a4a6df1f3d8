/*
 * Applies CoursewareActivity replies on the thread that created the handler. what 0 hides the wait
 * cover and builds tabs from the list in obj; 100 hides the cover and shows the string in obj as a
 * toast; any other code only hides the cover.
 */
package com.soltavex.huiju.modules.courseware.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltavex.huiju.bean.InfoTypeBean;

import java.util.ArrayList;

class CoursewareHandler extends Handler {
	final CoursewareActivity activity;
	CoursewareHandler(CoursewareActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.showWaitView(false, null);
			activity.populateTabs((ArrayList<InfoTypeBean>) msg.obj);
			break;
		case 100:
			activity.showWaitView(false, null);
			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			activity.showWaitView(false, null);
			break;
		}
	}
}
