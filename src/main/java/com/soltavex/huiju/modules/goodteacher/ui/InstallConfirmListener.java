/*
 * Confirms the plugin dialog by dismissing it and starting the plugin download through the detail
 * activity's downloader, with no path and the flag set.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

import android.content.DialogInterface;

class InstallConfirmListener implements DialogInterface.OnClickListener {
	final GoodTeacherDetailActivity activity;

	InstallConfirmListener(GoodTeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.pdfDownloader.startDownload("apk",null,true);
	}
}
