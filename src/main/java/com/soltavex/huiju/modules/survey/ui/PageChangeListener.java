/*
 * Updates the answering screen's header each time a question page is selected. It posts a
 * last-page notice, sets the question type label and the position counter, shows the submit button
 * on the last page and sets the survey title again. Only onPageSelected has a body.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.survey.bean.SurveyGetBean;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    PageChangeListener(SurveyDoingActivity activity) {
        this.activity = activity;
    }

    private final SurveyDoingActivity activity;

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int page) {
        // On the final page, a message with what 100 and the last-page text goes to the activity's
        // handler. With an empty surveyList, size minus one is -1 and never matches.
        if (page == activity.surveyList.size() - 1) {
            Message msg = new Message();
            msg.what = 100;
            msg.obj = activity.getString(R.string.exam_testing_last_page);
            activity.handler.sendMessage(msg);
        }
        SurveyGetBean bean = (SurveyGetBean) activity.surveyList.get(page);
        Log.i("SurveyDoingActivity", "onPageSelected:" + page);
        String qtype = "";
        // Types 1 to 6 map to label strings. Any other type leaves the label empty.
        switch (bean.getType()) {
        case 1: // 选择
            qtype = activity.getString(R.string.exam_type_choice);
            break;
        case 2: // 多项选择
            qtype = activity.getString(R.string.exam_type_choices);
            break;
        case 3: // 判断
            qtype = activity.getString(R.string.exam_type_judgment);
            break;
        case 4: // 填空
            qtype = activity.getString(R.string.exam_type_blank);
            break;
        case 5: // 问答题
            qtype = activity.getString(R.string.exam_type_ask);
            break;
        case 6: // 评分
            qtype = activity.getString(R.string.exam_type_score);
            break;
        }
        activity.typeDescText.setText(qtype);
        // page is zero-based, and page + 1 is added before the string join, so page 2 of 5
        // questions shows "3/5".
        activity.countText.setText(page + 1 + "/" + activity.surveyList.size());
        // Only the last page makes the submit button visible. Nothing here hides it again when the
        // user moves back to an earlier page.
        if (page == activity.surveyList.size() - 1) {
            activity.rightButton.setVisibility(View.VISIBLE);
        }
        // The title view is looked up again on every selection before the survey title is written
        // to it.
        activity.abstractsText = (TextView) activity.findViewById(R.id.survey_abstracts);
        activity.abstractsText.setText(activity.infoListBean.getTitle());
    }

}
