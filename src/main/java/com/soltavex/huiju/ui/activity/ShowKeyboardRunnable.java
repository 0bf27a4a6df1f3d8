/*
 * Runnable that looks up the input method manager from the comment input's context, keeps it on
 * the activity and toggles the soft keyboard.
 */
package com.soltavex.huiju.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final CommentsActivity activity;

    ShowKeyboardRunnable(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputMethodManager = (InputMethodManager) activity.commentInput
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown;
        // HIDE_NOT_ALWAYS is passed as the hide flag.
        activity.inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
