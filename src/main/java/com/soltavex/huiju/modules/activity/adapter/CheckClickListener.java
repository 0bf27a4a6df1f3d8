/*
 * Opens the check detail screen when a check row is tapped, passing the adapter's activity and the
 * CheckTaskResult built while binding that row.
 */
package com.soltavex.huiju.modules.activity.adapter;

import android.view.View;

import com.soltavex.huiju.bean.CheckTaskResult;
import com.soltavex.huiju.ui.UIHelper;

class CheckClickListener implements View.OnClickListener {
    final ActivityDetailAdapter adapter;
    final CheckTaskResult result;
    
    CheckClickListener(ActivityDetailAdapter adapter,CheckTaskResult result){
        this.adapter=adapter;
        this.result=result;
    }

    @Override
    public void onClick(View v) {
    
        UIHelper.openCheckDetailActivity(adapter.activity,result);
    }
    
}
