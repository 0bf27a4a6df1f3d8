/*
 * Applies a type picked in the filter popup. It closes the popup, shows the wait cover, stores the
 * type id as selectedTypeId and reloads the list from "top", so the filtered result replaces the
 * current entries.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoTypeBean;

class TypeClickListener implements View.OnClickListener {
    TypeClickListener(SurveyActivity activity, InfoTypeBean infoTypeBean) {
        this.activity = activity;
        this.bean = infoTypeBean;
    }

    private final SurveyActivity activity;

    private final InfoTypeBean bean;

    public void onClick(View view) {
        if (activity.filterPopup.isShowing())
            activity.filterPopup.dismiss();
        activity.showLoading(true, activity.getString(R.string.wait_survey_list));
        activity.selectedTypeId = bean.getId();
        activity.surveyService.loadList(activity, "top", activity.infoList.size() + "", activity.selectedTypeId);
    }
}
