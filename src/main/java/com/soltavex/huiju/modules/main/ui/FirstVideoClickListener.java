/*
 * On click, makes the first video entry the activity's selected info, sets its catalog to "10",
 * shows the wait cover and requests its detail with the "视频" label.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;

class FirstVideoClickListener implements View.OnClickListener {
	final MainActivity activity;

	FirstVideoClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		// videoList must hold at least one entry, or get(0) throws.
		this.activity.selectedInfo = ((InfoListBean) this.activity.videoList
				.get(0));

		this.activity.selectedInfo.setCatalog("10");
		this.activity.showWaitCover(true, null);

		this.activity.infoLoader.requestInfoDetail(this.activity,

		this.activity.selectedInfo, "视频");
	}
}
