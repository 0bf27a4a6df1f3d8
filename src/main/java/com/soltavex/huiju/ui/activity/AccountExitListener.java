/*
 * Dialog button listener that shuts the app down from the account screen: it finishes the screen,
 * runs the app-wide exit helper, then ends the process.
 */
package com.soltavex.huiju.ui.activity;

import android.content.DialogInterface;

import com.soltavex.huiju.ui.UIHelper;

class AccountExitListener implements
        DialogInterface.OnClickListener {
    final AccountActivity activity;

    AccountExitListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.finish();
        UIHelper.exitApp(activity);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
