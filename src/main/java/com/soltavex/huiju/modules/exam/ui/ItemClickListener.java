/*
 * Opens the exam detail screen through UIHelper for the tapped row's InfoListBean.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ExamActivity activity;
	
	ItemClickListener(ExamActivity act) {
		activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions run one ahead of examList, so position 1 maps to index 0.
		InfoListBean item = activity.examList.get(arg2-1);
		UIHelper.openExamDetailActivity(activity, item);
	}
}
