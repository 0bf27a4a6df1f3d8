/*
 * Opens the detail screen for a tapped question in AskActivity's list.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.modules.askanswer.bean.AskListBean;
import com.soltavex.huiju.ui.UIHelper;

class AskItemClickListener implements AdapterView.OnItemClickListener {
	final AskActivity activity;

	AskItemClickListener(AskActivity outer) {
		activity = outer;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The list position is one past the askList index, e.g. position 3 reads index 2.
		AskListBean data = activity.askList.get(position - 1);
		UIHelper.openAskDetailActivity(activity, data);
	}
}
