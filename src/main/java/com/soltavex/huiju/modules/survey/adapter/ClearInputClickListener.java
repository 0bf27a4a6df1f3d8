/*
 * Click handler that empties the ask box and closes the popup if it is open; answers already
 * stored in the submit request stay unchanged.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {

	final SurveyViewPaperAdapter adapter;
	
	ClearInputClickListener(SurveyViewPaperAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.askContent.setText("");
		if(adapter.popupWindow.isShowing()){
			adapter.popupWindow.dismiss();
		}
	}

}
