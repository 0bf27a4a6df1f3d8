/*
 * On a tap, opens the add-ask screen from the signup detail activity through UIHelper with
 * argument 1; no request is sent from here.
 */
package com.soltavex.huiju.modules.signup.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class SignupDetailCancelClickListener implements View.OnClickListener {

    final SignupDetailActivity activity;

    SignupDetailCancelClickListener(SignupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.openAddAskActivity(activity, 1);
    }
}
