/*
 * On click, opens the statistic screen through UIHelper for the id of the detail activity's
 * current examItem.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class DetailClickListener implements View.OnClickListener {
	final ExamDetailActivity activity;
	
	DetailClickListener(ExamDetailActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		UIHelper.openStatisticActivity(activity, activity.examItem.getId());
	}
}
