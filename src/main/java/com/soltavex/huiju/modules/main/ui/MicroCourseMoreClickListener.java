/*
 * Opens the courseware screen with the "微课" label when the attached view is clicked.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class MicroCourseMoreClickListener implements View.OnClickListener {
	final MainActivity activity;

	MicroCourseMoreClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		UIHelper.openCoursewareActivity(this.activity, "微课");
	}
}
