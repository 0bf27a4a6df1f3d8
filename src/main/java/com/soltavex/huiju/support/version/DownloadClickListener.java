/*
 * Handles the update button of the update prompt: closes the prompt, then opens the progress
 * dialog, which also starts the download.
 */
package com.soltavex.huiju.support.version;

import android.content.DialogInterface;

//下载事件监听
class DownloadClickListener implements DialogInterface.OnClickListener {

  final UpdateManager manager;

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    manager.showDownloadProgress();
  }

  DownloadClickListener(UpdateManager updatemanager)
  {
    super();
    manager = updatemanager;
  }
}
