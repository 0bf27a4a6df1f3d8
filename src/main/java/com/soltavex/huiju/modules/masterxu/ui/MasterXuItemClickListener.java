/*
 * Opens the training detail for the tapped grid cell; position indexes infoList directly because
 * it is the adapter's own list.
 */
package com.soltavex.huiju.modules.masterxu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class MasterXuItemClickListener implements AdapterView.OnItemClickListener {
    final MasterXuActivity activity;

    MasterXuItemClickListener(MasterXuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InfoListBean bean = activity.infoList.get(position);
        // A bean in state 1 is moved to state 2 and the grid redrawn before the detail opens.
        if (bean.getState() == 1) {
            bean.setState(2);
            activity.adapter.notifyDataSetChanged();
        }

        UIHelper.openTrainDetailActivity(activity, bean, null, null);
    }
}
