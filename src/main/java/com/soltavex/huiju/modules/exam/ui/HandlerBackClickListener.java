/*
 * Dialog button handler used by ExamHandler's timeout dialog; pressing it goes back from the exam
 * screen through the handler's activity.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.content.DialogInterface;

class HandlerBackClickListener implements DialogInterface.OnClickListener{
	private ExamHandler handler;
	
	HandlerBackClickListener(ExamHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.onBackPressed();
	}
}
