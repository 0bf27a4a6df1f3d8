/*
 * On click, opens the show-answers screen through UIHelper, passing the id of the detail
 * activity's current examItem.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class DetailOpenClickListener implements View.OnClickListener {
	final ExamDetailActivity activity;
	
	DetailOpenClickListener(ExamDetailActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View arg0) {
		UIHelper.openShowAnswersActivity(activity, activity.examItem.getId());
	}
}
