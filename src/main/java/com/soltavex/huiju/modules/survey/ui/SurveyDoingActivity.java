/*
 * Runs one survey. It loads the questions for the InfoListBean passed in the intent, shows each
 * one as a page in a MyExamViewPager through SurveyViewPaperAdapter, and submits the answers.
 * Loads and submits go through SurveyTaskController, and results arrive in onBundleResult, which
 * posts them to SurveyResultHandler. Package-visible fields such as surveyList, pageAdapter,
 * submitRequest, handler and the header TextViews are shared with PageChangeListener and the
 * submit listeners.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.survey.SurveyTaskController;
import com.soltavex.huiju.modules.survey.adapter.SurveyViewPaperAdapter;
import com.soltavex.huiju.modules.survey.bean.SurveyGetBean;
import com.soltavex.huiju.modules.survey.bean.SurveySubmitRequestBean;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseActivity;
import com.soltavex.huiju.ui.widget.MyExamViewPager;

import java.util.ArrayList;

public class SurveyDoingActivity extends BaseActivity implements BundleCallback {
    private static final String TAG = "SurveyDoingActivity";

    public static final String TYPE_GET_SURVEY = "getSurvey";

    public static final String TYPE_SUBMIT_SURVEY = "submitSurvey";

    /**
     * what codes posted from onBundleResult: 1 after the questions load and 0 after a submit
     * result.
     */
    private static final int MSG_GET_SURVEY = 1;

    private static final int MSG_SUBMIT_SURVEY = 0;

    private RelativeLayout waitCover;

    private TextView waitContentText;

    TextView typeDescText, countText, abstractsText;

    SurveyViewPaperAdapter pageAdapter;

    private MyExamViewPager viewPager;

    Handler handler;

    /**
     * Survey from the intent's "data" extra. Its id goes into the submit request and its title
     * into the header.
     */
    InfoListBean infoListBean;

    SurveyTaskController surveyService = SurveyTaskController.getInstance(this);

    /**
     * Replaced as a whole by onBundleResult when questions load. setupPages builds the pages and
     * the adapter from it.
     */
    ArrayList<SurveyGetBean> surveyList = new ArrayList<SurveyGetBean>();

    /**
     * Holds one inflated page per question, in the same order as surveyList.
     */
    private ArrayList<RelativeLayout> pageViews = new ArrayList<RelativeLayout>();

    /**
     * Stays null until the submit dialog is confirmed.
     */
    SurveySubmitRequestBean submitRequest = null;

    /**
     * When true, back returns result 100 to the caller without asking.
     */
    boolean submitted = false;

    private String func = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoListBean = (InfoListBean) this.getIntent().getSerializableExtra("data");
        // func must be present, because initContentView calls equals on it.
        func = this.getIntent().getStringExtra("func");
        initHandler();
        initContentView();
        showLoading(true, getString(R.string.wait_survey_data));
        surveyService.loadSurvey(this, infoListBean);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    private void initContentView() {
        LayoutInflater.from(this).inflate(R.layout.survey_doing, rootView);
        setTopBarColor(getResources().getColor(R.color.survey_color), "5");

        titleView.setText(getString(R.string.survey));
        // func "101" changes the title and the bar color. Any other value keeps the survey look.
        if (func.equals("101")) {
            titleView.setText(getString(R.string.func_master_xu));
            setTopBarColor(getResources().getColor(R.color.master_xu), "101");
        }

        titleView.setTextColor(getResources().getColor(R.color.white));

        leftButton.setVisibility(View.VISIBLE);
        setLeftImage(R.drawable.top_back_btn_white);
        leftButton.setOnClickListener(new DoingBackClickListener(this));

        // The submit button stays hidden until the last page is selected.
        rightButton.setVisibility(View.GONE);
        setRightImage(R.drawable.save_btn_white_nor);
        rightButton.setOnClickListener(new SubmitClickListener(this));

        waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
        waitContentText = (TextView) findViewById(R.id.wait_content_tv);

        viewPager = (MyExamViewPager) findViewById(R.id.survey_view_paper);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        typeDescText = (TextView) findViewById(R.id.survey_type_desc);
        countText = (TextView) findViewById(R.id.survey_count);

    }

    /**
     * 显示提示等待框
     * 
     * @param cover
     *            true 显示; false 隐藏
     * @param text
     *            显示文字
     */
    void showLoading(boolean cover, String text) {
        if (text != null) {
            waitContentText.setText(text);
        }
        if (cover == true) {
            waitCover.setVisibility(View.VISIBLE);
        }
        else {
            waitCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // After a submit, result 100 makes SurveyActivity reload its list.
        if (submitted == true) {
            setResult(100);
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else {
            // Otherwise a yes/no dialog decides: yes runs SurveyExitListener and no runs the empty
            // ExitCancelListener.
            new AlertDialog.Builder(this).setTitle(getString(R.string.notify_information)).setMessage(getString(R.string.survey_doing_exit)).setPositiveButton(getString(R.string.global_text_yes), new SurveyExitListener(this)).setNegativeButton(getString(R.string.global_text_no), new ExitCancelListener(this)).create().show();
        }

    }

    final void setupPages() {
        // One page view is inflated per question. The bean itself is not read here.
        for (SurveyGetBean bean : surveyList) {
            RelativeLayout pageView = (RelativeLayout) getLayoutInflater().inflate(R.layout.survey_doing_item, null);
            pageViews.add(pageView);
        }
        pageAdapter = new SurveyViewPaperAdapter(this, pageViews, surveyList, viewPager);
        viewPager.setAdapter(pageAdapter);

        showLoading(false, null);
        // The pager starts on the first page, so the counter starts at "1/N", for example "1/8"
        // for eight questions.
        countText.setText("1" + "/" + surveyList.size());

        // With a single question, the first page is also the last. The submit button and the what
        // 100 last-page message are handled here, as PageChangeListener does for the last page on
        // a page change.
        if (surveyList.size() == 1) {
            rightButton.setVisibility(View.VISIBLE);
            Message msg = new Message();
            msg.what = 100;
            msg.obj = getString(R.string.exam_testing_last_page);
            handler.sendMessage(msg);
        }

    }

    @Override
    public void loadData() {
        // Only hides the wait cover.
        showLoading(false, null);
    }

    protected void initHandler() {
        handler = new SurveyResultHandler(this);
    }

    @Override
    public void onBundleResult(int requestCode, Bundle bundle) {
        final String type = bundle.getString("type");

        Message msg = new Message();
        if (type.equals(TYPE_GET_SURVEY)) {
            // The list is replaced before MSG_GET_SURVEY is posted, so the handler sees the loaded
            // questions.
            surveyList = (ArrayList<SurveyGetBean>) bundle.getSerializable("data");
            handler.sendEmptyMessage(MSG_GET_SURVEY);
        }
        else if (type.equals(TYPE_SUBMIT_SURVEY)) {
            // Only the event is posted. The bundle is not forwarded.
            handler.sendEmptyMessage(MSG_SUBMIT_SURVEY);
        }

    }

    // Leaves the screen without the exit confirmation dialog.
    void superOnBackPressed() {
        super.onBackPressed();
    }
}
