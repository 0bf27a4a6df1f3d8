/*
 * Handles a click by opening the courseware activity through UIHelper, passing the fixed string 视频
 * and the held MainActivity as context.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class MainVideoClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainVideoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.openCoursewareActivity(activity, "视频");
    }
}
