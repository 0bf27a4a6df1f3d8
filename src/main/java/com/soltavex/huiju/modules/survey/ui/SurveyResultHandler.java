/*
 * Applies a submission result message to the survey activity: code 0 marks it submitted, toasts
 * success and goes back; 1 rebuilds the pages; 100 toasts the text in msg.obj; other codes change
 * nothing. Every message, whatever its code, ends with a call to loadData.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;

class SurveyResultHandler extends Handler {
         final SurveyDoingActivity activity;
        SurveyResultHandler(SurveyDoingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                activity.submitted = true;
                Toast.makeText(activity, activity.getString(R.string.submit_survey_data_success), Toast.LENGTH_SHORT).show();
                activity.onBackPressed();
                break;
            case 1:
                activity.setupPages();
                break;
            case 100:
                Toast.makeText(activity, (String) msg.obj,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
            activity.loadData();
        }
    };
