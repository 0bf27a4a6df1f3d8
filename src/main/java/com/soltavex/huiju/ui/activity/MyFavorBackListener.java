/*
 * Click listener for the favorites screen's back control, passing the tap to that screen's
 * back-press handling.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

class MyFavorBackListener implements View.OnClickListener {
    final MyFavorActivity activity;

    MyFavorBackListener(MyFavorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
