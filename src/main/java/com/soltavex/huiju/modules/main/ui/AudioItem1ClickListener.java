/*
 * On click, makes the second audio entry the activity's selected info, sets its catalog to "10",
 * shows the wait cover and requests its detail with the "音频" label.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;

class AudioItem1ClickListener implements View.OnClickListener {
	final MainActivity activity;

	AudioItem1ClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		// audioList must hold at least two entries, or get(1) throws.
		this.activity.selectedInfo = ((InfoListBean) this.activity.audioList
				.get(1));

		this.activity.selectedInfo.setCatalog("10");

		this.activity.showWaitCover(true, null);

		this.activity.infoLoader.requestInfoDetail(this.activity,

		this.activity.selectedInfo, "音频");
	}
}
