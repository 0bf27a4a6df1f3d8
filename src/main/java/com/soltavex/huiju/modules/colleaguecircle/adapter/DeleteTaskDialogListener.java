/*
 * Handles confirmation of an article delete for ColleagueCircleAdapter: it closes the dialog and
 * shows a wait cover. It then replaces the adapter's delete task with a new factory-made one and
 * runs it on the thread pool with "deleteTask" and the article id.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.content.DialogInterface;

import com.hybj.huiju.R;
import com.soltavex.huiju.support.lib.MyAsyncTask;

 class DeleteTaskDialogListener implements DialogInterface.OnClickListener {
	
	DeleteTaskDialogListener(ColleagueCircleAdapter owner, String articleId) {
		this.owner = owner;
		this.articleId = articleId;
	}
	final ColleagueCircleAdapter owner;
	final String articleId;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.showWaitCover(true, owner.activity .getString(R.string.publish_wait));
		owner.deleteTask.cancel(true);
		owner.deleteTask = null;
		owner.deleteTask = owner.taskFactory	.createTask(owner);
		owner.deleteTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[] {
				"deleteTask", articleId });
	}
	
}
