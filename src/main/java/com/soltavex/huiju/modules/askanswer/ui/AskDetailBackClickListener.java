/*
 * Handles the top bar back click for AskDetailActivity through its onBackPressed, so an open image
 * viewer is closed first.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

class AskDetailBackClickListener implements View.OnClickListener {
	final AskDetailActivity activity;

	AskDetailBackClickListener(AskDetailActivity outer) {
		activity = outer;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
