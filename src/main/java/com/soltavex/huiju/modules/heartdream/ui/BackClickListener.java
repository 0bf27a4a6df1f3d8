/*
 * Click listener that routes a tap to the activity's back handling, just as the back key would.
 */
package com.soltavex.huiju.modules.heartdream.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final HeartDreamActivity activity;
	
	BackClickListener(HeartDreamActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
