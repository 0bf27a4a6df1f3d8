/*
 * Opens the notice detail for one entry, as TextReadItemClickListener does. If the entry is in
 * state 1, it first moves the entry to state 2 and recolors the given text view with the read
 * color. Entries in any other state open unchanged.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class TextReadItemClickListenerAlt implements View.OnClickListener {
	final MainActivity activity;
	final InfoListBean bean;
	final TextView view;

	TextReadItemClickListenerAlt(MainActivity activity, InfoListBean bean, TextView view) {
		this.activity = activity;
		this.bean = bean;
		this.view = view;
	}

	public void onClick(View clickedView) {
		if (this.bean.getState() == 1) {

			this.bean.setState(2);

			this.view.setTextColor(this.activity.getResources().getColor(R.color.readed_color));
		}
		UIHelper.openNotifyDetailActivity(this.activity, this.bean);
	}
}
