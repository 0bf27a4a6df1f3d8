/*
 * Opens the detail screen for a tapped row, mapping list positions onto the shared activities
 * list.
 */
package com.soltavex.huiju.modules.activity.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class ActivitiesItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivitiesActivity activity;

    ActivitiesItemClickListener(ActivitiesActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The refresh list's header takes position 0
        InfoListBean info = activity.activities.get(position - 1);
        UIHelper.openActivityDetailActivity(activity, info);
    }
}
