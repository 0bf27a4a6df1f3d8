/*
 * Handles the cancel button of the download progress dialog: closes it and sets the flag the
 * download loop checks each pass.
 */
package com.soltavex.huiju.support.version;

import android.content.DialogInterface;

// 取消更新事件
class CancelClickListener implements DialogInterface.OnClickListener
{

  final UpdateManager manager;

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    manager.cancelDownload = true;
  }

  CancelClickListener(UpdateManager updatemanager)
  {
    super();
    manager = updatemanager;
  }
}
