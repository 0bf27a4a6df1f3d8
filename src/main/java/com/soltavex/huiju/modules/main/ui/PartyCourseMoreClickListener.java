/*
 * Opens the courseware screen with the "党课" label when the attached view is clicked.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class PartyCourseMoreClickListener implements View.OnClickListener {
	final MainActivity activity;

	PartyCourseMoreClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		UIHelper.openCoursewareActivity(this.activity, "党课");
	}
}
