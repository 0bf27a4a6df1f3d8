/*
 * Runnable queued by the adapter's showInputMethod. It fetches the input method service from the
 * reply box's context, keeps it on the adapter and toggles the soft keyboard.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.view.inputmethod.InputMethodManager;

class ShowInputRunnable implements Runnable {
    final ColleagueCircleAdapter adapter;

    ShowInputRunnable(ColleagueCircleAdapter colleagueCircleAdapter) {
        this.adapter = colleagueCircleAdapter;
    }

    @Override
    public void run() {
        adapter.inputMethodManager = (InputMethodManager) adapter.replyContent.getContext().getSystemService
                ("input_method");
        // No show flags plus HIDE_NOT_ALWAYS (2): the toggle shows the keyboard when hidden and
        // hides it when shown.
        adapter.inputMethodManager.toggleSoftInput(0, 2);
    }
}
