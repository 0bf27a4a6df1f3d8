/*
 * On click, opens the exam testing screen through UIHelper with the detail activity's whole
 * examItem, not just its id.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class DetailShareClickListener implements View.OnClickListener {
	final ExamDetailActivity activity;
	
	DetailShareClickListener(ExamDetailActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		UIHelper.openExamTestingActivity(activity, activity.examItem);
	}
}
