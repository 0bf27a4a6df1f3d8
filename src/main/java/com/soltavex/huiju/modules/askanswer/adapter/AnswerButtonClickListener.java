/*
 * Opens the shared reply popup for one question row, keeping that row's bean as the reply target
 * and then raising the keyboard.
 */
package com.soltavex.huiju.modules.askanswer.adapter;

import android.view.Gravity;
import android.view.View;

import com.soltavex.huiju.modules.askanswer.bean.AskListBean;

class AnswerButtonClickListener implements View.OnClickListener {
	final AskListAdapter adapter;
	final AskListBean bean;
	
	AnswerButtonClickListener(AskListAdapter askListAdapter,AskListBean bean) {
		this.adapter = askListAdapter;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View view) {
		// This must be set before the popup can send, because the send listener and the
		// reply-count refresh both read it.
		adapter.selectedBean = bean;
		adapter.popupWindow.showAtLocation(adapter.activity.getPopupAnchor(),
				Gravity.BOTTOM, 0, 0);
		adapter.showKeyboard();
	}
}
