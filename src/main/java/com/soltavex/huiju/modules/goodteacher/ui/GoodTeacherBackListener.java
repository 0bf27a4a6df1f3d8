/*
 * Forwards a back-button click to the GoodTeacherActivity's normal back handling.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

import android.view.View;

class GoodTeacherBackListener implements View.OnClickListener {
	final GoodTeacherActivity activity;

	GoodTeacherBackListener(GoodTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
