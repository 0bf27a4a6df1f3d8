/*
 * Runnable that looks up the system input method service from the answer box's context, stores it
 * on the activity and toggles the soft keyboard.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.inputmethod.InputMethodManager;

class ShowInputMethodRunnable implements Runnable {
    final AskDetailActivity activity;

    ShowInputMethodRunnable(AskDetailActivity askDetailActivit) {
        this.activity = askDetailActivit;
    }

    @Override
    public void run() {
        activity.inputMethodManager = (InputMethodManager) activity.answerEditText.getContext()
                .getSystemService("input_method");
        // No show flags plus HIDE_NOT_ALWAYS (2): the toggle opens the keyboard when hidden and
        // hides it when shown.
        activity.inputMethodManager.toggleSoftInput(0, 2);
    }
}
