/*
 * Sends a click to the activity's onBackPressed, so the top-bar back button gets the same
 * slide-out animation as the system back key.
 */
package com.soltavex.huiju.modules.courseware.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final CoursewareActivity activity;
	BackClickListener(CoursewareActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
