/*
 * On click, makes the second video entry the activity's selected info, sets its catalog to "10",
 * shows the wait cover and requests its detail with the "视频" label.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;

class SecondVideoClickListener implements View.OnClickListener {
	final MainActivity activity;

	SecondVideoClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		// videoList must hold at least two entries, or get(1) throws.
		this.activity.selectedInfo = ((InfoListBean) this.activity.videoList
				.get(1));

		this.activity.selectedInfo.setCatalog("10");

		this.activity.showWaitCover(true, null);

		this.activity.infoLoader.requestInfoDetail(this.activity,

		this.activity.selectedInfo, "视频");
	}
}
