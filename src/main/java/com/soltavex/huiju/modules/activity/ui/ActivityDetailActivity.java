/*
 * Shows one activity item, passed in the intent under "data", with its title, abstract and a list
 * of related items fetched through ActivityTaskController. onCreate builds the views and the
 * DetailHandler, then requests the detail. onBundleResult stores the result and posts to the
 * handler, which calls bindDetail and then loadData on the main thread. A pull-down on the scroll
 * view repeats the request through DetailRefreshListener, and sign-up results from a screen
 * started with REQUEST_CODE_SIGNUP update matching related items in place.
 */
package com.soltavex.huiju.modules.activity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.activity.ActivityTaskController;
import com.soltavex.huiju.modules.activity.adapter.ActivityDetailAdapter;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseActivity;
import com.soltavex.huiju.ui.widget.MyListView;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("JavascriptInterface")
public class ActivityDetailActivity extends BaseActivity implements BundleCallback {

    private static final String TAG = "ActivityDetailActivity";

    public static final int REQUEST_CODE_SIGNUP = 2;

    private static final int
            MSG_DETAIL_DATA = 0;

    /**
     * DetailRefreshListener uses this field to request the detail again.
     */
    ActivityTaskController presenter = ActivityTaskController.getInstance(this);

    private Handler handler;

    /**
     * Holds the latest detail result. onBundleResult writes it before posting the handler message,
     * and bindDetail reads it.
     */
    private InfoDetailBean detailBean;

    /**
     * This item from the intent supplies the title and abstract, and it is passed to the
     * controller on every detail request.
     */
    InfoListBean infoItem;
    private ArrayList<InfoListBean> relatedItems = new ArrayList<InfoListBean>();
    private ActivityDetailAdapter relatedAdapter;

    private RelativeLayout waitCover;
    private TextView waitContentText;
    PullToRefreshScrollView refreshScrollView;
    private ScrollView scrollView;
    private TextView activityTitleView, detailView;
    private MyListView relatedList;

    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoItem = (InfoListBean) getIntent().getSerializableExtra("data");

        initViews();

        // The handler must exist before the fetch below, because onBundleResult posts to it.
        initHandler();

        showWaitCover(true, getString(R.string.wait_notify_data));

        presenter.fetchNotifyDetail(this, infoItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 for this request code is handled. The "signup" extra defaults to
        // 0xff, so an absent value leaves the items unchanged. Example: signup 1 with id "42" sets
        // state 1 on every related item whose id equals "42".
        if (requestCode == REQUEST_CODE_SIGNUP)
            if (resultCode == 100) {
                int resSignup = data.getIntExtra("signup", 0xff);
                String id = data.getStringExtra("id");
                if (resSignup != 0xff) {
                    for (InfoListBean i : relatedItems)
                        if (i.getId().equals(id))
                            i.setState(resSignup);
                    relatedAdapter.notifyDataSetChanged();
                }
            }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        LayoutInflater.from(this).inflate(R.layout.activity_detail, rootView);

        setTopBarColor(getResources().getColor(R.color.activity_color), "7");
        this.titleView.setText(getString(R.string.func_activity));
        titleView.setTextColor(getResources().getColor(R.color.white));

        leftButton.setVisibility(View.VISIBLE);
        setLeftImage(R.drawable.top_back_btn_white);
        leftButton.setOnClickListener(new DetailBackListener(this));

        waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
        waitContentText = (TextView) findViewById(R.id.wait_content_tv);

        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.activity_refresh_scrollview);
        refreshScrollView.setOnRefreshListener(new DetailRefreshListener(this));

        scrollView = refreshScrollView.getRefreshableView();
        scrollView.smoothScrollTo(0, 0);

        activityTitleView = (TextView) findViewById(R.id.activity_title);
        detailView = (TextView) findViewById(R.id.activity_detail);
        relatedList = (MyListView) findViewById(R.id.activity_list);

        relatedAdapter = new ActivityDetailAdapter(this, relatedItems);
        relatedList.setAdapter(relatedAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void showWaitCover(boolean show, String content) {
        if (content != null)
            waitContentText.setText(content);

        if (show)
            waitCover.setVisibility(View.VISIBLE);
        else
            waitCover.setVisibility(View.GONE);
    }

    @Override
    public void onBundleResult(int type, Bundle bundle) {
        // Only result type 0 is handled. Any other type posts nothing, so loadData does not run
        // for it.
        if (type == 0) {
            detailBean = (InfoDetailBean) bundle.getSerializable("data");
            handler.sendEmptyMessage(MSG_DETAIL_DATA);
        }
    }

    /**
     * Title and abstract come from the list item, not from the detail result. The related list is
     * cleared before the five detail lists are appended, so a repeated fetch replaces it rather
     * than doubling it. The merged list is then sorted with an InfoListBean instance as the
     * comparator.
     */
    final void bindDetail() {
        activityTitleView.setText(infoItem.getTitle());
        detailView.setText(infoItem.getAbstracts());

        relatedItems.clear();
        relatedItems.addAll(detailBean.getSignup_ID());
        relatedItems.addAll(detailBean.getCheck_ID());
        relatedItems.addAll(detailBean.getExam_ID());
        relatedItems.addAll(detailBean.getNotice_ID());
        relatedItems.addAll(detailBean.getTraining_ID());

        Collections.sort(relatedItems, new InfoListBean());
        relatedAdapter.notifyDataSetChanged();
    }

    /**
     * DetailHandler calls this after every message to stop the pull indicator, clear the loading
     * flag and hide the wait cover.
     */
    @Override
    public void loadData() {
        refreshScrollView.onRefreshComplete();
        loading = false;
        showWaitCover(false, null);
    }

    protected void initHandler() {
        handler = new DetailHandler(this);
    }

}
