package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.view.Gravity;
import android.view.View;

import com.soltavex.huiju.modules.colleaguecircle.bean.CircleListBean;

 class ShowPopupClickListener implements View.OnClickListener {
	
	 ShowPopupClickListener(ColleagueCircleAdapter owner, CircleListBean bean) {
		this.owner = owner;
		this.bean = bean;
	}
	final ColleagueCircleAdapter owner;
	final CircleListBean bean;
	
	@Override
	 public void onClick(View arg0) {
		// The selected article is set before the popup opens so the reply is tied to this bean.
		owner.selectedArticle = bean;
		// The popup is anchored to the view returned by getPopupAnchor(), at the bottom with no offset.
		owner.replyPopup.showAtLocation(owner.activity  .getPopupAnchor(), Gravity.BOTTOM, 0, 0);
		owner.showInputMethod();
	}

}
