/*
 * Cancels a reply by emptying the shared reply text box and closing the popup if it is open; the
 * selected bean is left unchanged.
 */
package com.soltavex.huiju.modules.askanswer.adapter;

import android.view.View;

/**
 * 单击取消回复按钮事件
 */
class CancelAnswerClickListener implements View.OnClickListener {
	final AskListAdapter adapter;

	CancelAnswerClickListener(AskListAdapter askListAdapter) {
		this.adapter = askListAdapter;
	}

	@Override
	public void onClick(View view) {
		adapter.answerEditText.setText("");
		if (adapter.popupWindow.isShowing()) {
			adapter.popupWindow.dismiss();
		}
	}
}
