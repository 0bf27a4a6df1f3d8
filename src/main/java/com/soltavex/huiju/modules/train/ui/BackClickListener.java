/*
 * Routes a tap on the list screen's back button to TrainActivity.onBackPressed, so the button and
 * the hardware back key share one exit path.
 */
package com.soltavex.huiju.modules.train.ui;

import android.view.View;

/** 培训和培训（活动）列表界面返回按钮点击事件 */
class BackClickListener implements View.OnClickListener {
	final TrainActivity activity;

	BackClickListener(final TrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.onBackPressed();
	}
}
