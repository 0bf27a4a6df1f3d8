/*
 * Click listener for a back control that hands the tap to the account screen's own back-press
 * handling.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

class AccountBackListener implements View.OnClickListener {
    final AccountActivity activity;

    AccountBackListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
