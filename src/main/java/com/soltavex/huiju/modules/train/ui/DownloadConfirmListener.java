/*
 * Confirm-button handler that closes the dialog and then asks the activity's pdfLoader to start a
 * download with the arguments "apk", null and true.
 */
package com.soltavex.huiju.modules.train.ui;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

	final TrainDetailActivity activity;
	
	DownloadConfirmListener(TrainDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.pdfLoader.startDownload("apk", null, true);
	}

}
