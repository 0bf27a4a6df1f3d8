/*
 * Holds one info entry, fixed at construction, and opens the activity-detail screen for that entry
 * on click, so each row of a list can get its own listener.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class InfoDetailClickListener implements View.OnClickListener {
	final MainActivity activity;
	final InfoListBean bean;

	InfoDetailClickListener(MainActivity activity, InfoListBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	public void onClick(View view) {
		UIHelper.openActivityDetailActivity(this.activity, this.bean);
	}
}
