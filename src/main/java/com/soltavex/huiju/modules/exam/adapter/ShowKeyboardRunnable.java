/*
 * Runs on the adapter's handler to bring up the soft keyboard for a view. It fetches the
 * InputMethodManager from the view's context, keeps it in the adapter's field and toggles the soft
 * input, which hides the keyboard instead if it is already shown.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final ExamViewPaperAdapter adapter;
    final View view;

    ShowKeyboardRunnable(final ExamViewPaperAdapter adapter, final View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        adapter.inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        adapter.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
