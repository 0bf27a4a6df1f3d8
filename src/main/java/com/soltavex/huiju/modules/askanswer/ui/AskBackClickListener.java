/*
 * Routes a click on AskActivity's back view to the activity's onBackPressed, the same path as the
 * hardware key.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

class AskBackClickListener implements View.OnClickListener {
	final AskActivity activity;

	AskBackClickListener(AskActivity outer) {
		activity = outer;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
