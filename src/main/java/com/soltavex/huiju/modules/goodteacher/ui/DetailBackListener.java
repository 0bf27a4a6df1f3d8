/*
 * Sends a top-bar back click through the detail activity's onBackPressed, so a full-screen video
 * view is closed first.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

import android.view.View;

class DetailBackListener implements View.OnClickListener {
	final GoodTeacherDetailActivity activity;

	DetailBackListener(GoodTeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
