/*
 * Opens the signup detail screen for a tapped signup row, passing the literal 2 as the third
 * argument. It also records the bean as the adapter's selectedInfo, which a later signup request
 * reads.
 */
package com.soltavex.huiju.modules.activity.adapter;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class SignupItemClickListener implements View.OnClickListener {
    final ActivityDetailAdapter adapter;
    final InfoListBean bean;
    
    SignupItemClickListener(ActivityDetailAdapter adapter,InfoListBean bean){
        this.adapter=adapter;
        this.bean=bean;
    }
    

    @Override
    public void onClick(View v) {
        
        adapter.selectedInfo=bean;
        //open page
        UIHelper.openSignupDetailActivity(adapter.activity,bean,2);
    }
    
}
