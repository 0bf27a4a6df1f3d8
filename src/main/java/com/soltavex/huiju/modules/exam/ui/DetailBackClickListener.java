/*
 * Sends a click on the detail screen's back control to the activity's onBackPressed, like the
 * system back key.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {
	final ExamDetailActivity activity;
	
	DetailBackClickListener(ExamDetailActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.onBackPressed();
	}	
}
