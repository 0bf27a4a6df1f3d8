/*
 * Handles the outcome of a reply request on the handler's thread. On what 3 it clears the reply
 * box, raises the selected question's reply count and shows a success toast. On what 100 it shows
 * the message's text as a toast. Every message, including any other code, then makes the activity
 * reload its data.
 */
package com.soltavex.huiju.modules.askanswer.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;

class AnswerHandler extends Handler {
	final AskListAdapter adapter;

	AnswerHandler(AskListAdapter askListAdapter) {
		this.adapter = askListAdapter;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;
			
		// 回复成功
		case 3: {
			adapter.answerEditText.setText("");
			adapter.refreshReplyCount();
			Toast.makeText(
					adapter.activity,
					adapter.activity.getString(R.string.answer_success),
					Toast.LENGTH_SHORT).show();
			break;
		}
		
		// 失败信息
		case 100:{
			// message.obj is cast to String, so a sender of code 100 must put the error text
			// there.
			Toast.makeText(
					adapter.activity,
					(String) message.obj,
					Toast.LENGTH_SHORT).show();
			break;
		}
		}
		
		adapter.activity.loadData();
	}
}
