/*
 * On click, this listener stores the tapped article as the adapter's selected article and shows a
 * wait cover. It then replaces the adapter's approval task with a new one from its factory and
 * runs it on the shared thread pool with the single argument "approvalTask".
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.colleaguecircle.bean.CircleListBean;
import com.soltavex.huiju.support.lib.MyAsyncTask;

class ApprovalTaskClickListener implements View.OnClickListener {
	
	ApprovalTaskClickListener(ColleagueCircleAdapter owner, CircleListBean bean) {
		this.owner = owner;
		this.bean = bean;
	}
	final ColleagueCircleAdapter owner;
	final CircleListBean bean;
	@Override
	public void onClick(View arg0) {
		owner.selectedArticle = bean;
		owner.activity.showWaitCover(true, owner.activity .getString(R.string.publish_wait));
		// Cancelling first asks any approval task that is still running to stop before the field
		// is overwritten.
		owner.approvalTask.cancel(true);
		owner.approvalTask = null;
		owner.approvalTask = owner.taskFactory .createTask(owner);
		owner.approvalTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[] {
				"approvalTask" });
	}

}
