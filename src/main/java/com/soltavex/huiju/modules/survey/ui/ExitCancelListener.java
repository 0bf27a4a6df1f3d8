/*
 * Negative button of the exit confirmation dialog. Its empty handler keeps the answering screen
 * open while the AlertDialog closes itself.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
    ExitCancelListener(SurveyDoingActivity activity) {
        this.activity = activity;
    }

    private final SurveyDoingActivity activity;

    public void onClick(DialogInterface dialog, int which) {
    }
}
