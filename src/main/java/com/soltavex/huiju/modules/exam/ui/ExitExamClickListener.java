/*
 * Dialog button handler that ends the exam through the activity's exitExam and then sets the
 * slide-in-left, slide-out-right transition.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.content.DialogInterface;

import com.hybj.huiju.R;

class ExitExamClickListener implements DialogInterface.OnClickListener{

	private ExamTestingActivity activity;
	
	ExitExamClickListener(ExamTestingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		activity.exitExam();
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
