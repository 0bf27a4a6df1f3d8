/*
 * Shows the exchange popup at the bottom of the window, reached through the title view, then asks
 * the activity to bring up the soft keyboard for the address, phone and name fields.
 */
package com.soltavex.huiju.modules.readplan.ui;

import android.view.Gravity;
import android.view.View;

class ShowExchangePopupListener implements View.OnClickListener {

    final ReadPlanDetailActivity activity;

    ShowExchangePopupListener(final ReadPlanDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {

        activity.exchangePopup.showAtLocation(activity.titleView, Gravity.BOTTOM,
                0, 0);

        /* 显示键盘 */
        activity.showExchangeKeyboard();
    }

}
