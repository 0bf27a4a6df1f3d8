/*
 * Performs the same action as the study-row listener: it opens the train detail screen with the
 * adapter's activity cast to Activity, the row's bean, and typed nulls for the detail bean and the
 * Uri.
 */
package com.soltavex.huiju.modules.activity.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class TrainStateClickListener implements View.OnClickListener {
    final ActivityDetailAdapter adapter;
    final InfoListBean bean;
        
    TrainStateClickListener(ActivityDetailAdapter adapter,InfoListBean bean){
            this.adapter=adapter;
            this.bean=bean;
        }

    @Override
    public void onClick(View v) {
        
        UIHelper.openTrainDetailActivity((Activity)adapter.activity,bean,(InfoDetailBean)null,(Uri)null);
    }
        
}
