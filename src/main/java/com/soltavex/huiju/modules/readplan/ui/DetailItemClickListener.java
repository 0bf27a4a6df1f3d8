/*
 * Reloads the detail page in place for a tapped recommended book, instead of opening a new screen.
 */
package com.soltavex.huiju.modules.readplan.ui;

import android.view.View;
import android.widget.AdapterView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;

class DetailItemClickListener implements AdapterView.OnItemClickListener {
    
    final ReadPlanDetailActivity activity;

    DetailItemClickListener(final ReadPlanDetailActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position indexes bookList, the same list the grid adapter was built on, so the two
        // must stay in step.
        activity.selectedBook = (InfoListBean) activity.bookList.get(position);
        /* 重新加载信息 */
        activity.showWaitCover(true, activity.getString(R.string.wait_read_plan_detail));
        // The new request's result comes back through the activity's onBundleResult, which refills
        // the views.
        activity.requestClient.requestInfoDetail(activity, activity.selectedBook);
    }

}
