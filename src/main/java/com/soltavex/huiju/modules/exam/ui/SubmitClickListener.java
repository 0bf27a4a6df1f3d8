/*
 * Pauses the exam countdown and asks the user to confirm submitting. Confirm goes to
 * SubmitAnswersClickListener; the cancel button and a dismissed dialog go to CancelDialogListener.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.app.AlertDialog;
import android.view.View;

import com.hybj.huiju.R;

class SubmitClickListener implements View.OnClickListener {
	final ExamTestingActivity activity;
	
	SubmitClickListener(ExamTestingActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		// stop the timer
		activity.stopTimer();
		
		// Both the cancel button and a dismissal must restart the timer, because it was stopped
		// before the dialog opened.
		new AlertDialog.Builder(activity)
			.setTitle(activity.getString(R.string.notify_information))
			.setMessage(activity.getString(R.string.exam_submit))
			.setPositiveButton(activity.getString(R.string.global_text_confirm), new SubmitAnswersClickListener(this))
			.setNegativeButton(activity.getString(R.string.global_text_cancel), new CancelDialogListener(this))
			.setOnCancelListener(new CancelDialogListener(this))
			.create().show();
	}
}
