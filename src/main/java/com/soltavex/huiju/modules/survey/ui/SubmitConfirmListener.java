/*
 * Builds and sends the survey submission after the user confirms. It takes the request from the
 * page adapter and sets the survey id, the login sid and the current time as end time. It then
 * makes sure every question has an answer entry, shows the wait cover and hands the request to
 * surveyService with the activity as callback.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.survey.bean.SurveyDoingAnswerBean;
import com.soltavex.huiju.modules.survey.bean.SurveyGetBean;
import com.soltavex.huiju.support.image.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

class SubmitConfirmListener implements DialogInterface.OnClickListener {
    SubmitConfirmListener(SubmitClickListener handler) {
        this.handler = handler;
    }

    private final SubmitClickListener handler;

    public void onClick(DialogInterface dialog, int which) {
        handler.activity.submitRequest = handler.activity.pageAdapter.getSubmitRequest();
        handler.activity.submitRequest.setId(handler.activity.infoListBean.getId());
        handler.activity.submitRequest.setSid(GlobalContext.getLoginRandomBean().getSid());
        handler.activity.submitRequest.setEndtime(DateUtil.formatDateTime(new Date()));
        Gson gson = new Gson();
        Map<String, ArrayList<SurveyDoingAnswerBean>> answers = handler.activity.submitRequest.getAnswers();
        SurveyGetBean bean;
        for (Iterator iterator = handler.activity.surveyList.iterator(); iterator.hasNext(); ) {
            bean = (SurveyGetBean) iterator.next();
            // A question with no entry in the map returned by getAnswers gets an empty list under
            // its id, so each question in surveyList has a key there.
            if (answers.get(bean.getId()) == null)
                answers.put(bean.getId(), new ArrayList<SurveyDoingAnswerBean>());
        }

        Log.i("SurveyDoingActivity", "answers:" + gson.toJson(handler.activity.submitRequest));
        handler.activity.showLoading(true, handler.activity.getString(R.string.wait_survey_data_submit));
        handler.activity.surveyService.submitSurvey(handler.activity, handler.activity.submitRequest);
    }
}
