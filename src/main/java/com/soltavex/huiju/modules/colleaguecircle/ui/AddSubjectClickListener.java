package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

/**
 * The add button of the circle: opens the subject-add screen with request code 1.
 */
class AddSubjectClickListener implements View.OnClickListener {
    final ColleagueActivity activity;

    AddSubjectClickListener(ColleagueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 1 is the request code the add screen's result comes back with.
        UIHelper.openColleagueAddSubjectActivity(activity, 1);
    }
}
