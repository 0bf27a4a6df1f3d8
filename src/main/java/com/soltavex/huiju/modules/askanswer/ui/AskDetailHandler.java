/*
 * Applies AskDetailActivity results on the handler's thread: what 0 loads the answer page in obj
 * using the bundle's position, what 1 toasts success and reloads the answers from the top, and
 * what 100 toasts the string in obj. loadData runs after every message.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.askanswer.bean.AnswerBean;

import java.util.ArrayList;

class AskDetailHandler extends Handler {
	final AskDetailActivity activity;

	AskDetailHandler(AskDetailActivity outer) {
		activity = outer;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			activity.loadAnswers(
					(ArrayList<AnswerBean>) message.obj, message.getData());
			break;
		case 1:
			Toast.makeText(activity,
					activity.getString(R.string.answer_success), Toast.LENGTH_SHORT)
					.show();
			activity.answerManager.requestAnswers(activity, "top", ""
					+ "0", activity.ask);
			break;
		case 100:
			Toast.makeText(activity, (String) message.obj, Toast.LENGTH_SHORT).show();
			break;
		}
		activity.loadData();
	}
}
