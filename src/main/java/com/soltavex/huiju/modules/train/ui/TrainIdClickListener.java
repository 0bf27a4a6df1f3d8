package com.soltavex.huiju.modules.train.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

/**
 * Opens the add-ask screen from the train detail screen.
 */
class TrainIdClickListener implements View.OnClickListener {

	final TrainDetailActivity activity;
	
	TrainIdClickListener(TrainDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		UIHelper.openAddAskActivity(activity, 1);
	}

}
