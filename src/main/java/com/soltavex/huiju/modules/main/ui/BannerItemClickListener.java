/*
 * Handles a banner click by mapping the position to an ad in the activity's list, then opens
 * either the train detail screen or a web screen for that ad.
 */
package com.soltavex.huiju.modules.main.ui;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.bean.LoginBean;
import com.soltavex.huiju.ui.UIHelper;

class BannerItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;

	BannerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(

	AdapterView<?> parent,

	View view,

	int position,

	long id) {

		Log.i("MainActivity", "onItemClickListener");

		// The position wraps the same way as in the dot listener. For example, position 5 with 2
		// ads picks ad 1.
		int curPage = position % MainActivity.adCount;

		// With no ads loaded, the click does nothing.
		if ((this.activity.adList != null) && (this.activity.adList.size() != 0)) {

			LoginBean.ADBean bean = (LoginBean.ADBean) this.activity.adList
					.get(curPage);
			if (bean == null) {

				bean = new LoginBean.ADBean();

				bean.setImg("");
			}

			// An href containing "huijudingcai" is parsed into a Uri for the train detail screen.
			// Every other ad opens in the web screen.
			if (bean.getHref().indexOf("huijudingcai") > -1) {

				Uri ur = Uri.parse(bean.getHref());

				UIHelper.openTrainDetailActivity(this.activity, null,

				null, ur);
			} else
				UIHelper.openWebShowActivity(this.activity, bean);
		}
	}
}
