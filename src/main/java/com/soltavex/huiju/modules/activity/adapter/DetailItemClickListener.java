/*
 * Opens the notice detail screen when a notice row is tapped, passing the adapter's activity and
 * the bean captured while binding that row.
 */
package com.soltavex.huiju.modules.activity.adapter;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class DetailItemClickListener implements View.OnClickListener {
    final ActivityDetailAdapter adapter;
    final InfoListBean bean;
    
    DetailItemClickListener(ActivityDetailAdapter adapter,InfoListBean bean){
        this.adapter=adapter;
        this.bean=bean;
    }

    @Override
    public void onClick(View v) {
    
        UIHelper.openNotifyDetailActivity(adapter.activity,bean);
    }
    
}
