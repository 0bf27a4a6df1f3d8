/*
 * Runs on the looper of the thread that built RepliesAndApprovalsListAdapter and receives the
 * results that deleteReply posts from its background request. Every branch first hides the wait
 * cover. Code 5, the adapter's success code, carries the deleted article id, which is removed from
 * the list before a success toast. Code 100 carries a finished error text that is shown as a
 * toast.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;

	 class ReplyMessageHandler extends Handler {
		
		 ReplyMessageHandler(RepliesAndApprovalsListAdapter owner) {
			this.owner = owner;
		}
		final RepliesAndApprovalsListAdapter owner;

		@Override
		 public void handleMessage(Message msg) {
			super.handleMessage(msg);

				
			switch (msg.what) {
			case 5:
				owner.activity.showWaitCover(false, null);
				String articleId = (String)msg.obj;
				owner.removeReply(articleId);
				Toast.makeText(owner.activity,
						owner.activity.getString(R.string.delete_reply_success),
						Toast.LENGTH_SHORT).show();
				break;
			case 100:
				owner.activity.showWaitCover(false, null);
				String error = (String) msg.obj;
				Toast.makeText(owner.activity, error, Toast.LENGTH_SHORT).show();
				break;
			default:
				owner.activity.showWaitCover(false, null);
			};

		}

	};
