/*
 * Stores the tapped row's item as the adapter's selected item, then starts the adapter's signup
 * task, so the later result applies to that item.
 */
package com.soltavex.huiju.modules.signup.adapter;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;

class SignupItemClickListener implements View.OnClickListener {
	final SignupListAdapter adapter;
	final InfoListBean item;

	SignupItemClickListener(SignupListAdapter adapter, InfoListBean item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedItem = item;
		adapter.startSignupTask();
	}

}
