/*
 * Runs UpdateManager's steps on this handler's looper thread by message code: 0 stores the fetched
 * version info and may prompt, 1 refreshes the progress bar, 2 starts installation.
 */
package com.soltavex.huiju.support.version;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler
{

  final UpdateManager manager;

  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      manager.versionInfo = (VersionInfo) msg.obj;
      manager.promptUpdateIfAvailable();
      break;

    case 1:
      manager.progressBar.setProgress(manager.downloadProgress);
      break;

    case 2:
      manager.installApk();
      break;
    }
  }

  UpdateHandler(UpdateManager updatemanager)
  {
    super();
    manager = updatemanager;
  }
}
