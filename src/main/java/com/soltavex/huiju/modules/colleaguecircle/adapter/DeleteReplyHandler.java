/*
 * RepliesAndApprovalsListAdapter.getView binds this to the delete label on the logged-in user's
 * own replies. A click logs, then opens the adapter's confirmation dialog for that reply's article
 * id.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.util.Log;
import android.view.View;

 class DeleteReplyHandler implements View.OnClickListener {
	
	 DeleteReplyHandler(RepliesAndApprovalsListAdapter owner, String articleId) {
		this.owner = owner;
		this.articleId = articleId;
	}
	final RepliesAndApprovalsListAdapter owner;
	final String articleId;
	@Override
	 public void onClick(View v) {
	   Log.i("RepliesAndApprovalsListAdapter", "delete click");;
		owner.showDeleteDialog(articleId);
	}
}
