/*
 * Opens the notify detail screen for the first stored notice when the layout is tapped; until
 * showDetail saves a non-empty list, a tap does nothing.
 */
package com.soltavex.huiju.modules.heartdream.ui;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

/**
 * 发布通知点击监听器
 * */
class NoticeClickListener implements View.OnClickListener{
	
	final HeartDreamActivity activity;
	
	NoticeClickListener(HeartDreamActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(this.activity.notices.size()>0){
			InfoListBean notice = this.activity.notices.get(0);
			UIHelper.openNotifyDetailActivity(this.activity, notice);
		}
	}
}
