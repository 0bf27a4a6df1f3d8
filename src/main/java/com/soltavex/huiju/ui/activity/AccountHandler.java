/*
 * Main-thread message handler for the account screen; a message whose what is 100 shows its String
 * payload as a short toast, and every other code is ignored.
 */
package com.soltavex.huiju.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AccountHandler extends Handler {
    final AccountActivity activity;

    AccountHandler(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String desc = null;
        switch (msg.what) {
            case 100:
                desc = (String) msg.obj;
                Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

}
