/*
 * Sends the list screen's back button to SurveyActivity.onBackPressed, which leaves with the
 * slide-out animation.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    BackClickListener(SurveyActivity activity) {
        this.activity = activity;
    }

    private final SurveyActivity activity;

    public void onClick(View view) {
        activity.onBackPressed();
    }
}
