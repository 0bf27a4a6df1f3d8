/*
 * Applies updates to the main screen on the handler's thread, chosen by message.what. List results
 * (8, 9, 10, 12) fill their sections, 11 opens a detail screen, and 4 to 7 open a themed screen
 * for the first item in the list. Code 0 advances the banner, 1 rebuilds the function pages, 2
 * refreshes the notices, and 100 shows an error toast. The branches that end a pull refresh also
 * clear initialized, which PullRefreshListener treats as the busy flag, so the next pull starts a
 * new load.
 */
package com.soltavex.huiju.modules.main.ui;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Toast;

import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

import java.util.ArrayList;

class MainMessageHandler extends Handler {
	final MainActivity activity;

	MainMessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);

		MotionEvent motionEventDown = null;
		MotionEvent motionEventUp = null;

		switch (message.what) {
		// Any unlisted what value counts as a finished load: it clears the busy flag, hides the
		// cover and ends the pull refresh.
		default:
			activity.initialized = false;
			activity.showWaitCover(false, null);
			activity.refreshScroll.onRefreshComplete();
			break;
		case 8:
			activity.showWaitCover(false, null);
			activity.showVideoList((ArrayList) message.obj);
			break;
		case 9:
			activity.showWaitCover(false, null);
			activity.showBookList((ArrayList) message.obj);
			break;
		case 10:
			activity.showWaitCover(false, null);
			activity.showAudioList((ArrayList) message.obj);
			break;
		case 4:
			activity.showWaitCover(false, null);

			// obj must be a non-empty list of InfoListBean. Its first item gets catalog "7" before
			// the screen opens.
			InfoListBean goodTeacherItem = ((InfoListBean) ((ArrayList) message.obj).get(0));

			goodTeacherItem.setCatalog("7");

			UIHelper.openGoodTeacherActivity(this.activity, goodTeacherItem);
			break;
		case 0:
			long time = SystemClock.uptimeMillis();
			// A synthetic press at x 300 and release at x 100 (actions 0 and 1 are down and up),
			// flung with a negative x velocity, makes the gallery move one banner onward.
			motionEventDown = MotionEvent.obtain(time, time, 0, 300.0F, 226.0F, 0);

			motionEventUp = MotionEvent.obtain(time, time, 1, 100.0F, 226.0F, 0);

			activity.adGallery.onFling(motionEventDown, motionEventUp, -800.0F, 0.0F);
			break;
		case 1:
			// A null list is replaced by an empty one so the size checks below cannot fail.
			if ((activity.menuList == null) || (activity.menuList.size() == 0))
				activity.menuList = new ArrayList();
			// Pages hold 10 entries each, rounded up. For example, 23 menus give 3 pages, 20 give
			// 2, and an empty list gives 0.
			if (activity.menuList.size() % 10 == 0)
				MainActivity.funcPageCount = (activity.menuList.size() / 10);
			else
				MainActivity.funcPageCount = (1 + activity.menuList.size() / 10);
			activity.updateFuncPages();
			break;
		case 5:
			activity.showWaitCover(false, null);

			InfoListBean masterXuItem = ((InfoListBean) ((ArrayList) message.obj).get(0));

			masterXuItem.setCatalog("7");

			UIHelper.openMasterXuActivity(this.activity, masterXuItem);
			break;
		case 6:
			activity.showWaitCover(false, null);

			InfoListBean heartDreamItem = ((InfoListBean) ((ArrayList) message.obj).get(0));

			heartDreamItem.setCatalog("7");

			UIHelper.openHeartDreamActivity(this.activity, heartDreamItem);
			break;
		case 7:
			activity.showWaitCover(false, null);

			InfoListBean readPlanItem = ((InfoListBean) ((ArrayList) message.obj).get(0));

			readPlanItem.setCatalog("7");

			UIHelper.openReadPlanActivity(this.activity, readPlanItem);
			break;
		case 2:
			activity.initialized = false;

			this.activity.refreshScroll.onRefreshComplete();
			// The important-notice area is VISIBLE (0) only when there are top notices; otherwise
			// it is GONE (8).
			if (activity.topNotifies.size() > 0)
				activity.importantNotifyArea.setVisibility(0);
			else
				activity.importantNotifyArea.setVisibility(8);
			activity.refreshNotifyViews();
			break;
		case 100:
			activity.initialized = false;
			activity.showWaitCover(false, null);
			activity.refreshScroll.onRefreshComplete();

			// Duration 0 is Toast.LENGTH_SHORT, and obj carries the message text.
			Toast.makeText(activity, (String) message.obj, 0).show();

			break;
		case 12:
			activity.showActivityList((ArrayList) message.obj);
			break;
		case 11:
			activity.showWaitCover(false, null);
			activity.openDetail((InfoDetailBean) message.obj);
			break;
		}

	}
}
