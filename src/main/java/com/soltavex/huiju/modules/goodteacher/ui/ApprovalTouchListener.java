/*
 * Turns raw touches on the detail screen's approval button into a press effect and a request. A
 * down event shows the focused icon, and a move above the view's top edge resets it. An up event
 * at or below that edge resets the icon and asks the activity's shared client to approve its
 * current item.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

import android.view.MotionEvent;
import android.view.View;

import com.hybj.huiju.R;

class ApprovalTouchListener implements View.OnTouchListener {
	final GoodTeacherDetailActivity activity;

	ApprovalTouchListener(GoodTeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.approvalImage.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.approval_focus));
			return true;
		case MotionEvent.ACTION_UP:
			float y = event.getY();
			if (y >= 0) {
				activity.approvalImage.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.approval_nor));
				activity.httpClient.requestApproval(activity,activity.infoListBean);
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			y = event.getY();
			if (y < 0) {
				activity.approvalImage.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.approval_nor));
			}
			break;
		}
		return true;
	}
}
