/*
 * Handles the later button of the update prompt by closing it; no update state changes, so nothing
 * is downloaded.
 */
package com.soltavex.huiju.support.version;

import android.content.DialogInterface;

//稍后更新事件事件
class LaterClickListener implements DialogInterface.OnClickListener
{

  final UpdateManager manager;

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }

  LaterClickListener(UpdateManager updatemanager)
  {
    super();
    manager = updatemanager;
  }
}
