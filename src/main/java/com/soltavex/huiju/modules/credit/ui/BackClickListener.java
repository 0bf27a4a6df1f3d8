/*
 * Closes the credit screen when the title bar's back button is tapped, reusing the activity's own
 * back handling.
 */
package com.soltavex.huiju.modules.credit.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener{

    final MyCreditActivity activity;

    BackClickListener(MyCreditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
