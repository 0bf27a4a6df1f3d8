/*
 * Looks up the input method service through the reply input's context, stores it on the activity,
 * and toggles the soft keyboard, showing it when hidden and hiding it when shown.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowSoftInputRunnable implements Runnable {
    final ColleagueSubDetailActivity activity;

    ShowSoftInputRunnable(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputMethodManager = (InputMethodManager) activity.replyInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
