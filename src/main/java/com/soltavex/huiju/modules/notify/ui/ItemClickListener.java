/*
 * Opens the detail of a tapped list row and first turns an entry with state 1 into state 2, so the
 * list redraws it in its new state.
 */
package com.soltavex.huiju.modules.notify.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class ItemClickListener implements AdapterView.OnItemClickListener{
    final NotifyActivity activity;
    ItemClickListener(NotifyActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into normalItems, so the adapter's rows must
        // be in the same order as that list.
        InfoListBean infoBean = activity.normalItems.get(position);
        if(infoBean.getState()==1){
            infoBean.setState(2);
            activity.notifyAdapter.notifyDataSetChanged();
        }
        UIHelper.openNotifyDetailActivity(activity,infoBean);
    }
}
