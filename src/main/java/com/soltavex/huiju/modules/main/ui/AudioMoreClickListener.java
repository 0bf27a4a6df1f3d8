/*
 * Opens the courseware screen with the "音频" label when the attached view is clicked.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class AudioMoreClickListener implements View.OnClickListener {
	final MainActivity activity;

	AudioMoreClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		UIHelper.openCoursewareActivity(this.activity, "音频");
	}
}
