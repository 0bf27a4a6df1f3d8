package com.soltavex.huiju.modules.notify.ui;

import android.view.View;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

/**
 * Handles a click on one list row's view. An unread entry (state 1) becomes state 2, its text
 * turns to the read colour, and the detail screen opens.
 */
class ReadClickListener implements View.OnClickListener{
    final NotifyActivity activity;
    final InfoListBean bean;
    final TextView textView;
    ReadClickListener(NotifyActivity activity, InfoListBean bean, TextView tv){
        this.activity = activity;
        this.bean = bean;
        this.textView = tv;
    }
    @Override
    public void onClick(View v) {
        if (bean.getState() == 1) {
            bean.setState(2);
            // The given TextView is recoloured directly, so the adapter is not asked to redraw.
            textView.setTextColor(activity.getResources().getColor(R.color.readed_color));
        }
        UIHelper.openNotifyDetailActivity(activity, bean);
    }
}
