/*
 * Cancel button action: closes the dialog and raises the downloader's flag, which the download
 * loop checks after each written chunk.
 */
package com.soltavex.huiju.ui.widget;

import android.content.DialogInterface;

class CancelClickListener implements
		android.content.DialogInterface.OnClickListener {

	final UpdateDownloader downloader;

	CancelClickListener(UpdateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		downloader.cancelled = true;
	}
}
