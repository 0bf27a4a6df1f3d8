/*
 * Opens the train detail screen for a tapped study row, passing the adapter's activity, the row's
 * bean, and nulls for the detail bean and the Uri. The casts on the nulls fix their static types
 * for overload resolution.
 */
package com.soltavex.huiju.modules.activity.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class TrainClickListener implements View.OnClickListener {
final ActivityDetailAdapter adapter;
final InfoListBean bean;
    
TrainClickListener(ActivityDetailAdapter adapter,InfoListBean bean){
        this.adapter=adapter;
        this.bean=bean;
    }

@Override
public void onClick(View v) {
    
    UIHelper.openTrainDetailActivity((Activity)adapter.activity,bean,(InfoDetailBean)null,(Uri)null);
}
    
}
