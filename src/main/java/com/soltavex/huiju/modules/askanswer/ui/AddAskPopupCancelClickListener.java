/*
 * Dismisses subjectPopup without picking anything and clears the animation left on popupLayout
 * when the popup was shown.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

class AddAskPopupCancelClickListener implements View.OnClickListener {
	final AddAskActivity activity;

	AddAskPopupCancelClickListener(AddAskActivity outer) {
		activity = outer;
	}

	@Override
	public void onClick(View v) {
		activity.subjectPopup.dismiss();
		activity.popupLayout.clearAnimation();
	}
}
