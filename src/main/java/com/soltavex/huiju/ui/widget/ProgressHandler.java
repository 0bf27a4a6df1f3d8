/*
 * On MSG_PROGRESS, copies the downloader's current progress field into its bar on this handler's
 * thread. Messages carry no value, and other codes are ignored.
 */
package com.soltavex.huiju.ui.widget;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final UpdateDownloader downloader;

	ProgressHandler(UpdateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        if (msg.what == UpdateDownloader.MSG_PROGRESS) {
            downloader.progressBar.setProgress(downloader.progress);
        }
	}
}
