/*
 * Cancels writing an answer: clears the popup's text field, then dismisses the answer popup only
 * if it is currently showing.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

class AskDetailCancelClickListener implements View.OnClickListener {
	final AskDetailActivity activity;

	AskDetailCancelClickListener(AskDetailActivity outer) {
		activity = outer;
	}

	public void onClick(View v) {
		activity.answerEditText.setText("");
		if (activity.answerPopup.isShowing()) {
			activity.answerPopup.dismiss();
		}
	}
}
