/*
 * Maps the signup list's two pull gestures to reloads: pulling down asks the activity for the
 * "top" of the list and pulling up for the "bottom", each logged under the SignupActivity tag.
 */
package com.soltavex.huiju.modules.signup.ui;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final SignupActivity activity;

    PullRefreshListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("SignupActivity", "onPullDownToRefresh");
        activity.getSignupList("top");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("SignupActivity", "onPullUpToRefresh");
        activity.getSignupList("bottom");
    }
}
