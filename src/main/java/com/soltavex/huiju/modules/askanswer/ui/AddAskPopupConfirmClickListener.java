package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

class AddAskPopupConfirmClickListener implements View.OnClickListener {
	final AddAskActivity activity;

	AddAskPopupConfirmClickListener(AddAskActivity outer) {
		activity = outer;
	}

	/**
	 * Shows the picked photos before closing the picker popup and stopping its animation.
	 */
	@Override
	public void onClick(View v) {
		activity.showPickedPhotos();
		activity.subjectPopup.dismiss();
		activity.popupLayout.clearAnimation();
	}
}
