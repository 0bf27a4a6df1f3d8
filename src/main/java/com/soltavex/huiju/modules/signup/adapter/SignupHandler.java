/*
 * Applies signup results that arrive as messages, on the thread the handler was created on. Code 1
 * marks the adapter's selected item as state 3, redraws the list, hides the wait cover and shows a
 * success toast. Code 100 hides the cover and toasts the String in msg.obj. Any other code only
 * hides the cover.
 */
package com.soltavex.huiju.modules.signup.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;

class SignupHandler extends Handler {
	final SignupListAdapter adapter;

	SignupHandler(SignupListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			adapter.selectedItem.setState(3);
			adapter.notifyDataSetChanged();

			adapter.activity.showWaitCover(false, null);

			Toast.makeText(adapter.activity,
					adapter.activity.getString(R.string.post_signup_success),
					Toast.LENGTH_SHORT).show();

			break;
		case 100:
			adapter.activity.showWaitCover(false, null);

			Toast.makeText(adapter.activity,
					(String)msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			adapter.activity.showWaitCover(false, null);
		}
	}
}
