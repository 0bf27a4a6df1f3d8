/*
 * Sends the typed reply. It closes the popup, shows the activity's wait cover, and asks the answer
 * controller to add the answer for the selected bean. The adapter is passed as the callback, and
 * its onBundleResult later receives the result.
 */
package com.soltavex.huiju.modules.askanswer.adapter;

import android.view.View;

import com.hybj.huiju.R;

/**
 * 单击发表回复按钮
 * 
 */
class SendAnswerClickListener implements View.OnClickListener {
	final AskListAdapter adapter;

	SendAnswerClickListener(AskListAdapter askListAdapter) {
		this.adapter = askListAdapter;
	}

	@Override
	public void onClick(View view) {
		// 点击发表
		if (adapter.popupWindow.isShowing()) {
			adapter.popupWindow.dismiss();
		}
		
		adapter.activity.showWaitCover(true, adapter.activity.getString(R.string.publish_wait));
		adapter.answerAdapter.requestAddAnswer(adapter,
				adapter.answerEditText.getText().toString(),
				adapter.selectedBean, null);
	}
}
