/*
 * Opens the survey activity for the first bean in the activity's surveyList with the fixed
 * argument 101, and ignores clicks while that list is null or empty.
 */
package com.soltavex.huiju.modules.masterxu.ui;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class MasterXuAnswerClickListener implements View.OnClickListener {
    final MasterXuActivity activity;

    MasterXuAnswerClickListener(MasterXuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.surveyList == null) return;
        if (activity.surveyList.size() == 0) return;

        InfoListBean bean = activity.surveyList.get(0);
        UIHelper.openSurveyDoingActivity(activity, bean, "101");
    }
}
