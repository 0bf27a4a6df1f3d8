/*
 * Opens the detail screen for a tapped book, passing the selection together with the whole books
 * list.
 */
package com.soltavex.huiju.modules.readplan.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class ReadPlanItemClickListener implements AdapterView.OnItemClickListener {
    
    final ReadPlanActivity activity;

    ReadPlanItemClickListener(final ReadPlanActivity act) {
        activity = act;
    }

    /* 打开详情页 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.selectedBook = (InfoListBean) activity.books.get(position);
       
        // A book in state 1 is moved to state 2, and the adapter is notified before leaving, so
        // the list shows the changed state.
        if(activity.selectedBook.getState() ==1){
            activity.selectedBook.setState(2);
            activity.bookAdapter.notifyDataSetChanged();
        }
        UIHelper.openReadPlanDetailActivity(activity,
                activity.selectedBook, activity.books);

    }

}
