/*
 * Closes subjectPopup and clears the animation on popupLayout, the same steps the cancel listener
 * takes, with no other action.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

class AddAskPopupDismissClickListener implements View.OnClickListener {
	final AddAskActivity activity;

	AddAskPopupDismissClickListener(AddAskActivity outer) {
		activity = outer;
	}

	@Override
	public void onClick(View v) {
		activity.subjectPopup.dismiss();
		activity.popupLayout.clearAnimation();
	}
}
