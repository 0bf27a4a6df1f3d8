/*
 * Handles the collect button with the same press-and-release logic as the approval button. The
 * heart icon lights up on down and resets when the finger moves above the top edge. An up event
 * with y >= 0 resets the icon and sends a collect request for the activity's current item.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

import android.view.MotionEvent;
import android.view.View;

import com.hybj.huiju.R;

class CollectTouchListener implements View.OnTouchListener {
	final GoodTeacherDetailActivity activity;

	CollectTouchListener(GoodTeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.collectImage.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.heart_focus));
			return true;
		case MotionEvent.ACTION_UP:
			float y = event.getY();
			if (y >= 0) {
				activity.collectImage.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.heart_nor));
				activity.httpClient.requestCollect(activity,activity.infoListBean);
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			y = event.getY();
			if (y < 0) {
				activity.collectImage.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.heart_nor));
			}
			break;
		}
		return true;
	}
}
