/*
 * Click listener for the detail screen's top-left button; a tap runs the activity's onBackPressed,
 * which finishes it with the slide transition.
 */
package com.soltavex.huiju.modules.task.ui;

import android.view.View;

class CheckDetailBackListener implements View.OnClickListener {
    final CheckDetailActivity activity;
           
        CheckDetailBackListener(CheckDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            activity.onBackPressed();
        }
    }
