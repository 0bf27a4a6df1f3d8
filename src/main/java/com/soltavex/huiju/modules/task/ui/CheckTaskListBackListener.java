/*
 * Sends taps on the list screen's top-left button to the activity's onBackPressed, which finishes
 * it with a slide transition.
 */
package com.soltavex.huiju.modules.task.ui;

import android.view.View;

class CheckTaskListBackListener implements View.OnClickListener {
          final CheckTaskListActivity activity;
          CheckTaskListBackListener(CheckTaskListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            activity.onBackPressed();
        }
    }
