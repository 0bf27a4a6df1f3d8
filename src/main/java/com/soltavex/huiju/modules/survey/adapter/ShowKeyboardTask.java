/*
 * Runnable that looks up the input method service from the view's context, keeps it on the adapter
 * for later use, and toggles the soft keyboard with forced display.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
	final SurveyViewPaperAdapter adapter;
	final View view;
	
	ShowKeyboardTask(SurveyViewPaperAdapter adapter, View view){
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void run() {
		adapter.inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);  
		// toggleSoftInput flips the keyboard state, so running this while the keyboard is already
		// visible hides it.
		adapter.inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}
}
