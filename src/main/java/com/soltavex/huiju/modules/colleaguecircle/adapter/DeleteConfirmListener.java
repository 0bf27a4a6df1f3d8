/*
 * Handles the OK button of the reply-delete dialog built by
 * RepliesAndApprovalsListAdapter.showDeleteDialog. It closes the dialog, shows a wait cover, and
 * swaps the adapter's pending task for a new one. It then runs that task on the thread pool with
 * "deleteTask" and the article id, the two strings that the adapter's onStringsResult expects.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.content.DialogInterface;

import com.hybj.huiju.R;
import com.soltavex.huiju.support.lib.MyAsyncTask;

 class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	 DeleteConfirmListener(RepliesAndApprovalsListAdapter owner, String articleId) {
		this.owner = owner;
		this.articleId = articleId;
	}
	final RepliesAndApprovalsListAdapter owner;
	final String articleId;
	
	@Override
	 public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.showWaitCover(true, owner.activity .getString(R.string.publish_wait));
		owner.pendingTask.cancel(true);
		owner.pendingTask = null;
		owner.pendingTask = owner.taskFactory
				.createTask(owner);
		owner.pendingTask.executeOnExecutor(
				MyAsyncTask.THREAD_POOL_EXECUTOR,
				new String[] {
						"deleteTask", articleId });
	}

}
