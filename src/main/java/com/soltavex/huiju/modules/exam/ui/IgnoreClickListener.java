/*
 * Dialog button handler whose click does nothing beyond the dialog's own dismissal.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
	private ExamTestingActivity activity;

	IgnoreClickListener(ExamTestingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
