package com.soltavex.huiju.modules.exam.ui;

import android.content.DialogInterface;

/**
 * Resumes the countdown after submit is declined or the dialog is cancelled.
 */
class CancelDialogListener implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {
	final SubmitClickListener owner;
	
	CancelDialogListener(SubmitClickListener sc) {
		owner = sc;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// resume the timer
		owner.activity.startTimer();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.activity.startTimer();
	}
}
