/*
 * Opens AddAskActivity through UIHelper.openAddAskActivity, passing this activity and the value 1.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class AskPublishClickListener implements View.OnClickListener {
	final AskActivity activity;

	AskPublishClickListener(AskActivity outer) {
		activity = outer;
	}

	public void onClick(View v) {
		UIHelper.openAddAskActivity(activity, 1);
	}
}
