/*
 * Routes a click on AddAskActivity's back view to the activity's own onBackPressed, the same path
 * as the hardware back key.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

class AddAskBackClickListener implements View.OnClickListener {
	final AddAskActivity activity;

	AddAskBackClickListener(AddAskActivity outer) {
		activity = outer;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
