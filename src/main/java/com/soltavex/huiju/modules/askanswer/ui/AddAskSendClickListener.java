/*
 * Starts publishing from AddAskActivity: shows the wait cover, builds the image list, then either
 * passes the typed text and the images to the requester or, when the list is null, posts a
 * what-100 decode-failure message to the activity's handler.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.os.Message;
import android.view.View;

import com.hybj.huiju.R;

import java.util.ArrayList;

class AddAskSendClickListener implements View.OnClickListener {
	final AddAskActivity activity;

	AddAskSendClickListener(AddAskActivity outer) {
		this.activity = outer;
	}

	public void onClick(View v) {
		activity.showWaitCover(true,
				activity.getResources().getString(R.string.publish_wait));
		ArrayList imageList = activity.buildImageList();
		if (imageList == null) {
			Message msg = new Message();
			msg.what = 100;
			msg.obj = activity.getString(R.string.decode_image_failed);
			activity.handler.sendMessage(msg);
		} else {
			activity.requester.requestAddAnswer(activity, activity.contentEditText
					.getText().toString(), null, imageList);
		}
	}
}
