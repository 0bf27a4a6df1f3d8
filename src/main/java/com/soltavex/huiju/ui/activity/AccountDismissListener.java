/*
 * Dialog button listener that closes the dialog whose button was pressed, leaving the account
 * screen itself open.
 */
package com.soltavex.huiju.ui.activity;

import android.content.DialogInterface;

class AccountDismissListener implements
        DialogInterface.OnClickListener {
    final AccountActivity activity;

    AccountDismissListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
