package com.soltavex.huiju.modules.askanswer.ui;

import android.util.Log;
import android.widget.AbsListView;

/**
 * Shows the activity's funcTabLayout once the answer list has scrolled past its first three rows
 * and hides it otherwise, rechecked on every scroll callback; scroll state changes are ignored.
 */
class ScrollVisibilityListener implements AbsListView.OnScrollListener {
    final AskDetailActivity activity;

    ScrollVisibilityListener(AskDetailActivity askDetailActivit) {
        this.activity = askDetailActivit;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        Log.i("AskDetailActivity", "onScroll");
        // i is the first visible position, so the bar appears from position 3 onwards; 0 is
        // View.VISIBLE and 8 is View.GONE.
        if (i > 2) {
            activity.funcTabLayout.setVisibility(0);
        } else {
            activity.funcTabLayout.setVisibility(8);
        }
    }
}
