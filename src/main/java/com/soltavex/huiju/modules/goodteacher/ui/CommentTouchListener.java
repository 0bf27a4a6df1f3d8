/*
 * Handles touches on the comment button of the detail screen and logs each down and up event under
 * the activity's tag.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.ui.UIHelper;

class CommentTouchListener implements View.OnTouchListener {
	final GoodTeacherDetailActivity activity;

	CommentTouchListener(GoodTeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.i("GoodTeacherDetailActivity","ACTION_DOWN");
			activity.commentImage.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.comment_img_focus));
			return true;
		case MotionEvent.ACTION_UP:
			Log.i("GoodTeacherDetailActivity","ACTION_UP");
			float y = event.getY();
			// Only the top edge is tested. A release with y >= 0 restores the normal icon and
			// opens the comments screen with a fixed "2" argument plus the item's type and id. It
			// passes detailBean as it stands, and that field is null until the detail request has
			// returned.
			if (y >= 0) {
				activity.commentImage.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.comment_img_nor));
				UIHelper.openCommentsActivity(activity, activity.detailBean, "2",activity.infoListBean.getType(),activity.infoListBean.getId());
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			y = event.getY();
			if (y < 0) {
				activity.commentImage.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.comment_img_nor));
			}
			break;
		}
		return true;
	}
}
