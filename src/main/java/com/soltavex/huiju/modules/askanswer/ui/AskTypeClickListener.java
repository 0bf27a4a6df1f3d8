/*
 * Switches AskActivity's list to one info type: closes the filter popup if open, shows the wait
 * cover, stores the type id and requests the "top" page for it with the current list size.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoTypeBean;

class AskTypeClickListener implements View.OnClickListener {
	final AskActivity activity;
	final InfoTypeBean bean;

	AskTypeClickListener(AskActivity outer, InfoTypeBean infoTypeBean) {
		activity = outer;
		bean = infoTypeBean;
	}

	public void onClick(View v) {
		if (activity.filterPopup.isShowing()) {
			activity.filterPopup.dismiss();
		}
		activity.showWaitCover(true, activity.getString(R.string.wait_survey_list));
		activity.infoTypeId = bean.getId();
		activity.askAnswerRequester.requestList(activity, "top", ""
				+ activity.askList.size(), activity.infoTypeId);
	}
}
