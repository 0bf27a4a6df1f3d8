/*
 * Handles taps on the detail screen's right button by opening the statistics screen, passing the
 * id of the activity's checkTask.
 */
package com.soltavex.huiju.modules.task.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class CheckIdClickListener implements View.OnClickListener {
    final CheckDetailActivity activity;
               
            CheckIdClickListener(CheckDetailActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                UIHelper.openStatisticActivity(activity,activity.checkTask.getId());
            }
        }
