/*
 * Opens the mine screen for a result under request code 273 when the attached view is clicked.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class RequestCodeClickListener implements View.OnClickListener {
	final MainActivity activity;

	RequestCodeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		UIHelper.openMineActivityForResult(this.activity, 273);
	}
}
