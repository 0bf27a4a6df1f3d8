/*
 * Logs a click on a row's delete control and asks the owning ColleagueCircleAdapter to show its
 * delete dialog for the captured article id.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.util.Log;
import android.view.View;

 class DeleteReplyClickListener implements View.OnClickListener {

	 DeleteReplyClickListener(ColleagueCircleAdapter owner, String articleId) {
		this.owner = owner;
		this.articleId = articleId;
	}
	final ColleagueCircleAdapter owner;
	final String articleId;

	@Override
	 public void onClick(View arg0) {
	    Log.i("ExamListAdapter", "delete click");;
		owner.showDeleteDialog(articleId);
	}

}
