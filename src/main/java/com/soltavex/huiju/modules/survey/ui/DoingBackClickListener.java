/*
 * Sends the answering screen's back button to SurveyDoingActivity.onBackPressed, which either
 * leaves or asks for confirmation.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.view.View;

class DoingBackClickListener implements View.OnClickListener {
    DoingBackClickListener(SurveyDoingActivity activity) {
        this.activity = activity;
    }

    private final SurveyDoingActivity activity;

    public void onClick(View view) {
        activity.onBackPressed();
    }
}
