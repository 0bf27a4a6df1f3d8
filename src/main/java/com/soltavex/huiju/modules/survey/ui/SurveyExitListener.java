package com.soltavex.huiju.modules.survey.ui;

import android.content.DialogInterface;

import com.hybj.huiju.R;

/**
 * Dialog button listener that leaves the survey screen and plays the same slide-back animation
 * used when backing out of other screens.
 */
class SurveyExitListener implements DialogInterface.OnClickListener {
    final SurveyDoingActivity activity;
 
        SurveyExitListener(SurveyDoingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.superOnBackPressed();
            // Must run after superOnBackPressed so the transition applies to the finish it triggers.
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
