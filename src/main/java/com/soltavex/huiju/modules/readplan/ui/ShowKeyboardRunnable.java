/*
 * Toggles the soft keyboard after the popup is showing, and stores the InputMethodManager in the
 * activity. Because it toggles, a keyboard that is already up gets hidden instead.
 */
package com.soltavex.huiju.modules.readplan.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final ReadPlanDetailActivity activity;

    ShowKeyboardRunnable(final ReadPlanDetailActivity act) {
        activity = act;
    }

    @Override
    public void run() {

        activity.inputMethodManager = (InputMethodManager) activity.addressView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        activity.inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
