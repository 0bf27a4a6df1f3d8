/*
 * Opens the album screen through UIHelper, then dismisses subjectPopup and clears popupLayout's
 * animation so the popup is gone on return.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class AddAskPopupHideInputClickListener implements View.OnClickListener {
	final AddAskActivity activity;

	AddAskPopupHideInputClickListener(AddAskActivity outer) {
		activity = outer;
	}

	@Override
	public void onClick(View v) {
		UIHelper.openAlbumActivity(activity);
		activity.subjectPopup.dismiss();
		activity.popupLayout.clearAnimation();
	}
}
