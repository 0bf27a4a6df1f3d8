/*
 * View click handler that sends the answers screen back, as if the system back key were pressed.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.view.View;

class ShowAnswersBackListener implements View.OnClickListener{
	private ShowAnswersActivity activity;
	
	ShowAnswersBackListener(ShowAnswersActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
	
}
