/*
 * Click handler that opens the answer popup at the bottom of rootView and then calls
 * postAnswerRefresh on the activity.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {
    final AskDetailActivity activity;

    ShowPopupClickListener(AskDetailActivity askDetailActivit) {
        this.activity = askDetailActivit;
    }

    @Override
    public void onClick(View view) {
        // 80 is Gravity.BOTTOM, with zero x and y offsets.
        activity.answerPopup.showAtLocation(activity.rootView, 80, 0, 0);
        activity.postAnswerRefresh();
    }
}
