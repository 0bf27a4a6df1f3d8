/*
 * Shows the type filter popup as a drop-down anchored to the root view, unless it is already
 * showing.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.view.View;

import com.soltavex.huiju.support.image.DensityUtil;

class MoreMenuClickListener implements View.OnClickListener {
	final ExamActivity activity;
	
	MoreMenuClickListener(ExamActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.filterPopup.isShowing()){
			// The offsets put the popup's left edge 150 dp in from the root view's right edge and
			// its top 45 dp below the root view's top.
			activity.filterPopup.showAsDropDown(activity.rootView, activity.rootView.getWidth() - DensityUtil.dpToPx(150), -activity.rootView.getHeight() + DensityUtil.dpToPx(45));
		}
	}
}
