/*
 * Raises the soft keyboard for the reply box. It gets the input method service from the text box's
 * context and then toggles the soft input.
 */
package com.soltavex.huiju.modules.askanswer.adapter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
	final AskListAdapter adapter;

	ShowKeyboardRunnable(AskListAdapter askListAdapter) {
		this.adapter = askListAdapter;
	}

	@Override
	public void run() {
		// The service is looked up on each run and stored in the adapter's field, replacing any
		// earlier value.
		adapter.inputMethodManager = (InputMethodManager) adapter.answerEditText
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		adapter.inputMethodManager.toggleSoftInput(
				0, 2);
	}
}
