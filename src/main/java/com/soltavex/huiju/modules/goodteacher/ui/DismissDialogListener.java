/*
 * Dialog click listener that simply dismisses the dialog whichever button was pressed, leaving the
 * activity unchanged.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	
	DismissDialogListener(GoodTeacherDetailActivity activity){
		this.activity = activity;
	}
	
	private final GoodTeacherDetailActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
