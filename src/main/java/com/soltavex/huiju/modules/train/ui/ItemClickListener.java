/*
 * Opens the detail screen for the tapped list row, looking the row up in the activity's trains
 * list.
 */
package com.soltavex.huiju.modules.train.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

/** 项目列表点击事件 */
class ItemClickListener
		implements AdapterView.OnItemClickListener {
	final TrainActivity activity;

	ItemClickListener(final TrainActivity activity) {
		this.activity = activity;
	}

	/** 跳转到详情界面 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Positions are shifted by one, so position 1 maps to trains.get(0); the subtraction
		// assumes one row sits before the data.
		final InfoListBean bean = this.activity.trains.get(position - 1);
		// Catalog "2" is the value TrainDetailActivity.initLayout checks to apply the training
		// top-bar colour.
		bean.setCatalog("2");
		UIHelper.openTrainDetailActivity(this.activity, bean, null, null);
	}
}
