/*
 * Opens the survey screen for the first stored survey, passing the same "102" the activity gives
 * its top bar; with no survey saved, a tap does nothing.
 */
package com.soltavex.huiju.modules.heartdream.ui;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

/**
 * 问卷调查点击监听器
 * */
class SurveyClickListener implements View.OnClickListener{
    
	final HeartDreamActivity activity;
	
	SurveyClickListener(HeartDreamActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(this.activity.surveys.size()>0){
			InfoListBean survey = this.activity.surveys.get(0);
			UIHelper.openSurveyDoingActivity(this.activity, survey, "102");
		}
	}
}
