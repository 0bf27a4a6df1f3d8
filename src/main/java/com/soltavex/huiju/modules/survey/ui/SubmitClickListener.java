/*
 * Shows the submit confirmation dialog when the submit button is tapped. Confirming runs
 * SubmitConfirmListener and cancelling runs SubmitCancelListener. The activity field is
 * package-visible so both dialog listeners can reach the activity through this object.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.app.AlertDialog;
import android.view.View;

import com.hybj.huiju.R;

class SubmitClickListener implements View.OnClickListener {
    SubmitClickListener(SurveyDoingActivity activity) {
        this.activity = activity;
    }

    final SurveyDoingActivity activity;

    public void onClick(View view) {
        (new android.app.AlertDialog.Builder(activity)).setTitle(activity.getString(R.string.notify_information)).setMessage(activity.getString(R.string.survey_submit)).setPositiveButton(activity.getString(R.string.global_text_confirm), new SubmitConfirmListener(this)).setNegativeButton(activity.getString(R.string.global_text_cancel), new SubmitCancelListener(this)).create().show();
    }
}
