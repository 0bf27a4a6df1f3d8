/*
 * Opens the detail screen for a tapped list item, passing along its abstracts and a type name.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

import android.view.View;
import android.widget.AdapterView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class GoodTeacherItemClickListener implements AdapterView.OnItemClickListener {
	final GoodTeacherActivity activity;

	GoodTeacherItemClickListener(GoodTeacherActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InfoListBean info = (InfoListBean) activity.listItems.get(position);
		// An item in state 1 is moved to state 2, and the list is redrawn before the detail screen
		// opens.
		if (info.getState() == 1) {
			info.setState(2);
			activity.adapter.notifyDataSetChanged();
		}
		// The type name falls back to the default string when typeNames has no entry for the
		// item's type.
		String type = activity.getString(R.string.gtgc_list_default_type);
		if(activity.typeNames.get(info.getType()) != null )
		{
			type = activity.typeNames.get(info.getType());
		}
		UIHelper.openGoodTeacherDetailActivity(activity,info,info.getAbstracts(),type);
	}
}
