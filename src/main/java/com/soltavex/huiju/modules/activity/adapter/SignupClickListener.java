/*
 * Handles a tap on a signup row's state image. It first records the row's bean as the adapter's
 * selectedInfo, then shows the wait cover and starts the request. The order matters because
 * sendSignup and the result handler read selectedInfo.
 */
package com.soltavex.huiju.modules.activity.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;

class SignupClickListener implements View.OnClickListener {
    final ActivityDetailAdapter adapter;
    final InfoListBean bean;
    
    SignupClickListener(ActivityDetailAdapter adapter,InfoListBean bean){
        this.adapter=adapter;
        this.bean=bean;
    }

    @Override
    public void onClick(View v) {
    
        adapter.selectedInfo=bean;
        adapter.activity.showWaitCover(true,adapter.activity.getString(R.string.wait_post_signup));
        adapter.requestSignup();
    }
    
}
