package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the floating tab bar once the list has scrolled past its header rows.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final ColleagueSubDetailActivity activity;

    ListScrollListener(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Re-evaluated on every scroll callback, so scrolling back until row 2 or earlier is first
        // hides the bar again.
        activity.funcTabFloat.setVisibility(firstVisibleItem > 2 ? View.VISIBLE : View.GONE);
    }
}
