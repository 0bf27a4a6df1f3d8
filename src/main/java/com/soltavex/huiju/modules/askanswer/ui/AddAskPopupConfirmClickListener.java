package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

class AddAskPopupConfirmClickListener implements View.OnClickListener {
	final AddAskActivity activity;

	AddAskPopupConfirmClickListener(AddAskActivity outer) {
		activity = outer;
	}

	/**
	 * Rebuilds the views before closing the picker popup and stopping its animation.
	 */
	@Override
	public void onClick(View v) {
		activity.initViews();
		activity.subjectPopup.dismiss();
		activity.popupLayout.clearAnimation();
	}
}
