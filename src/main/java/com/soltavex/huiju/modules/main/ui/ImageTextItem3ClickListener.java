/*
 * On click, makes the fourth image-text entry the activity's selected info, sets its catalog to
 * "10", shows the wait cover and requests its detail with the "图文" label.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;

class ImageTextItem3ClickListener implements View.OnClickListener {
	final MainActivity activity;

	ImageTextItem3ClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		// bookList must hold at least four entries, or get(3) throws.
		this.activity.selectedInfo = ((InfoListBean) this.activity.bookList
				.get(3));

		this.activity.selectedInfo.setCatalog("10");

		this.activity.showWaitCover(true, null);

		this.activity.infoLoader.requestInfoDetail(this.activity,

		this.activity.selectedInfo, "图文");
	}
}
