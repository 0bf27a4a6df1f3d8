/*
 * Back-button handler that routes the click through the activity's onBackPressed, so taps and the
 * system back key take the same path.
 */
package com.soltavex.huiju.modules.train.ui;

import android.view.View;

class TrainBackClickListener implements View.OnClickListener {

	final TrainDetailActivity activity;
	
	TrainBackClickListener(TrainDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
