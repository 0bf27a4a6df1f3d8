/*
 * Sends a click on the exam list screen's back control to the activity's onBackPressed.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.view.View;

class ExamBackClickListener implements View.OnClickListener {
	final ExamActivity activity;
	
	ExamBackClickListener(ExamActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
