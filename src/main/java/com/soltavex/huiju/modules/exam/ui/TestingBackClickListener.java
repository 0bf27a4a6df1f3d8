/*
 * Sends a click on the testing screen's back control to onBackPressed, which asks for confirmation
 * until the exam is submitted.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.view.View;

class TestingBackClickListener implements View.OnClickListener {
	final ExamTestingActivity activity;
	
	TestingBackClickListener(ExamTestingActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
