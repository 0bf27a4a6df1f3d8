/*
 * Dialog button handler that closes the dialog it belongs to and takes no further action.
 */
package com.soltavex.huiju.modules.train.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final TrainDetailActivity activity;
	
	DismissDialogListener(TrainDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
