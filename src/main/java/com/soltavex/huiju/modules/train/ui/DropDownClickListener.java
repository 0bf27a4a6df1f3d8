/*
 * Opens the activity's type-filter popup when the drop-down button is tapped, and does nothing
 * while the popup is already showing.
 */
package com.soltavex.huiju.modules.train.ui;

import android.view.View;

import com.soltavex.huiju.support.image.DensityUtil;

/*** 培训选择类型按钮点击事件 */
class DropDownClickListener implements View.OnClickListener {
	final TrainActivity activity;

	DropDownClickListener(final TrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (!this.activity.filterPopup.isShowing()) {
			// Offsets are measured from rootView's bottom-left corner: x is the view width minus
			// 150dp (1080px wide at 3x density gives 630px), and y is minus the view height plus
			// 45dp, so the popup sits 45dp below rootView's top.
			this.activity.filterPopup.showAsDropDown(this.activity.rootView,
					this.activity.rootView.getWidth() - DensityUtil.dpToPx(150),
					-this.activity.rootView.getHeight() + DensityUtil.dpToPx(45));
		}
	}
}
