/*
 * Dialog button handler that closes the scanner screen, used by the dialog shown when no camera
 * could be opened.
 */
package com.soltavex.huiju.modules.zbar;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {

	final ZBarActivity activity;
	
	FinishDialogListener(ZBarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
