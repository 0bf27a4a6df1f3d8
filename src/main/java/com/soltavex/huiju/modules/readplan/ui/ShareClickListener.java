package com.soltavex.huiju.modules.readplan.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

/**
 * 点击开启
 */
class ShareClickListener implements View.OnClickListener {
    
    
    
    final ReadPlanDetailActivity activity;

    ShareClickListener(final ReadPlanDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Only the list item is passed; the detail bean and the Uri are null.
        UIHelper.openTrainDetailActivity((Activity) activity,
        		(InfoListBean) activity.selectedBook, (InfoDetailBean) null, (Uri) null);
    }

}
