/*
 * Shows AskActivity's filter popup as a drop-down from rootView, shifted right by the root width
 * minus 150 dp and up by the root height minus 45 dp; a tap while it is open does nothing.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

import com.soltavex.huiju.support.image.DensityUtil;

class AskPopupClickListener implements View.OnClickListener {
	final AskActivity activity;

	AskPopupClickListener(AskActivity outer) {
		activity = outer;
	}

	public void onClick(View v) {
		if (!activity.filterPopup.isShowing()) {
			activity.filterPopup.showAsDropDown(activity.rootView,
					activity.rootView.getWidth() - DensityUtil.dpToPx(150),
					-activity.rootView.getHeight() + DensityUtil.dpToPx(45));
		}
	}
}
