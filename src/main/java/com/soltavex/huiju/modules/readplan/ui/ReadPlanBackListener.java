/*
 * Hands a tap on the read plan list's back button to the activity's onBackPressed.
 */
package com.soltavex.huiju.modules.readplan.ui;

import android.view.View;

class ReadPlanBackListener implements View.OnClickListener {
    
    
    final ReadPlanActivity activity;

    ReadPlanBackListener(final ReadPlanActivity act) {
        this.activity= act;
    }

    @Override
    public void onClick(View v) {
		activity.onBackPressed();
	}

}
