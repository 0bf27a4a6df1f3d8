/*
 * Lists surveys in a pull-to-refresh list with a type filter popup. onCreate builds the views and
 * asks SurveyTaskController for the first page and the type list. Results come back through
 * onBundleResult and are posted to SurveyActivityHandler, which applies them through
 * handleInfoList or populateTypeFilter and then calls loadData to hide the wait cover and end any
 * refresh. infoList, selectedTypeId and pendingRefreshStop are package-visible and shared with the
 * listener classes, which trigger reloads, filtering and navigation.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.modules.survey.SurveyTaskController;
import com.soltavex.huiju.modules.survey.adapter.SurveyListAdapter;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseActivity;

import java.util.ArrayList;

public class SurveyActivity extends BaseActivity implements BundleCallback {

    private static final String TAG = "SurveyActivity";

    /**
     * Value of the bundle's "type" string that onBundleResult treats as a survey list result.
     * TYPE_INFO_TYPE marks a type list result.
     */
    public static final String TYPE_INFO_LIST_DATA = "infoListData";

    public static final String TYPE_INFO_TYPE = "infoType";

    /**
     * Position sent with a load whose result replaces the list. handleInfoList clears infoList
     * when the bundle's position equals it.
     */
    public static final String POSITION_TOP = "top";

    private RelativeLayout waitCover;

    private TextView waitContentText;

    private RelativeLayout contentNone;

    PullToRefreshListView refreshListView;

    private ListView listView;

    SurveyListAdapter listAdapter;

    private Handler handler;

    PopupWindow filterPopup;

    private LinearLayout typeContainer;

    private ScrollView typeScroll;

    /**
     * Created when the activity object is constructed, with this activity as argument, before
     * onCreate runs.
     */
    SurveyTaskController surveyService = SurveyTaskController.getInstance(this);

    /**
     * The same list object is handed to listAdapter, so changes show after notifyDataSetChanged.
     */
    ArrayList<InfoListBean> infoList = new ArrayList<InfoListBean>();

    /**
     * Filled by onBundleResult and read by populateTypeFilter. The first entry added is the "all"
     * type with an empty id.
     */
    private ArrayList<InfoTypeBean> infoTypes = new ArrayList<InfoTypeBean>();

    /**
     * what codes posted to the handler. SurveyActivityHandler switches on the same numbers, 0 and
     * 3.
     */
    private static final int MSG_INFO_LIST = 0;

    private static final int MSG_INFO_TYPE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created first so that results have a target. Built on the main thread in
        // onCreate, it delivers messages on the UI thread.
        initHandler();
        initContentView();
        // showLoading uses waitCover and waitContentText, which initContentView looks up, so it
        // must come after it.
        showLoading(true, getString(R.string.wait_survey_list));
        // The first load asks for "top" with offset "0" and an empty type id, the same id the
        // "all" filter entry uses.
        surveyService.loadList(this, POSITION_TOP, "" + infoList.size(), selectedTypeId);
        surveyService.loadInfoTypes(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 100 is what SurveyDoingActivity sets when leaving after a submit. The list is
        // then reloaded from the top.
        if (requestCode == 1 && resultCode == 100) {
            showLoading(true, getString(R.string.wait_exams_list));
            surveyService.loadList(this, POSITION_TOP, "" + infoList.size(), selectedTypeId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When true, the next pull only ends the refresh animation instead of loading. loadData resets
     * it to false.
     */
    boolean pendingRefreshStop = false;

    /**
     * Type filter sent with every list load. It stays empty until a type is picked in the popup.
     */
    String selectedTypeId = "";

    private void initContentView() {
        // Inflates into the rootView inherited from BaseActivity. titleView, leftButton and
        // rightButton come from there too.
        LayoutInflater.from(this).inflate(R.layout.survey, rootView);
        setTopBarColor(getResources().getColor(R.color.survey_color), "5");

        titleView.setText(getString(R.string.survey));
        titleView.setTextColor(getResources().getColor(R.color.white));
        leftButton.setVisibility(View.VISIBLE);
        setLeftImage(R.drawable.top_back_btn_white);
        leftButton.setOnClickListener(new BackClickListener(this));
        setRightImage(R.drawable.info_filter);
        rightButton.setOnClickListener(new FilterClickListener(this));

        waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
        waitContentText = (TextView) findViewById(R.id.wait_content_tv);

        contentNone = (RelativeLayout) findViewById(R.id.content_none);
        refreshListView = (PullToRefreshListView) findViewById(R.id.survey_list);
        listView = refreshListView.getRefreshableView();

        listAdapter = new SurveyListAdapter(this, infoList);
        listView.setAdapter(listAdapter);

        // BOTH enables pull-down and pull-up, which reach RefreshListener's two callbacks.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        refreshListView.setOnRefreshListener(new RefreshListener(this));

        listView.setOnItemClickListener(new ItemClickListener(this));

        initFilterPopup();
    }

    private void initFilterPopup() {

        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.info_filter_pop, null);

        filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 宽度 // 高度
        filterPopup.setOutsideTouchable(true);
        // A background drawable, here fully transparent, together with outside touch lets a tap
        // outside close the popup. Focusable lets the popup take the back key.
        ColorDrawable dw = new ColorDrawable(0);
        filterPopup.setBackgroundDrawable(dw);
        filterPopup.setFocusable(true);

        typeContainer = (LinearLayout) view.findViewById(R.id.info_type_container);
        typeScroll = (ScrollView) view.findViewById(R.id.type_scroll);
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
        // A null text keeps the current message, which is how loadData hides the cover.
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
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    void handleInfoList(ArrayList<InfoListBean> data, Bundle bundle) {
        // The bundle must carry a "position" string. A "top" result clears the list first, so it
        // replaces the old entries.
        if (bundle.getString("position").equals(POSITION_TOP)) {
            infoList.clear();
            listAdapter.notifyDataSetChanged();
        }
        // A null data list counts as empty. Entries already in infoList by equals are skipped, so
        // overlapping pages add no duplicates.
        for (InfoListBean bean : data != null ? data : new ArrayList<InfoListBean>()) {
            if (!infoList.contains(bean)) {
                infoList.add(bean);
            }
        }
        listAdapter.notifyDataSetChanged();
        // The empty-content view shows only when infoList ends up with no entries, for example a
        // filter with no matches.
        if (infoList.size() == 0)
            contentNone.setVisibility(View.VISIBLE);
        else
            contentNone.setVisibility(View.GONE);
    }

    final void populateTypeFilter() {
        // With no types, the filter button is hidden.
        if (infoTypes == null || infoTypes.size() == 0) {
            rightButton.setVisibility(View.GONE);
        }
        else {
            rightButton.setVisibility(View.VISIBLE);
            // Rows are rebuilt from scratch on each call.
            typeContainer.removeAllViews();

            // Above six types, the scroll area height is set to 258dp. With six or fewer, its
            // height stays as laid out.
            if (infoTypes.size() > 6) {
                ViewGroup.LayoutParams params = typeScroll.getLayoutParams();
                params.height = DensityUtil.dpToPx(258);

                typeScroll.setLayoutParams(params);
            }
            for (InfoTypeBean bean : infoTypes) {
                RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.info_filter_pop_item, null);
                TextView nameTV = (TextView) itemLayout.findViewById(R.id.info_type_name);

                nameTV.setText(bean.getName());

                typeContainer.addView(itemLayout);

                nameTV.setOnClickListener(new TypeClickListener(this, bean));
            }
        }
    }

    @Override
    public synchronized void onBundleResult(int requestCode, Bundle bundle) {

        final String type = bundle.getString("type");

        Message msg = new Message();
        if (type.equals(TYPE_INFO_LIST_DATA)) {
            ArrayList<InfoListBean> data = (ArrayList<InfoListBean>) bundle.getSerializable("data");
            msg.what = MSG_INFO_LIST;
            msg.obj = data;
            // The whole bundle is attached so handleInfoList can read its position.
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        else if (type.equals(TYPE_INFO_TYPE)) {
            ArrayList<InfoTypeBean> data = (ArrayList<InfoTypeBean>) bundle.getSerializable("data");
            // An "all" entry with an empty id is added ahead of the loaded types, so picking it
            // sets selectedTypeId back to the empty value used on the first load.
            InfoTypeBean beans = new InfoTypeBean();
            beans.setId("");
            beans.setName(getResources().getString(R.string.notify_type_all));
            infoTypes.add(beans);
            for (InfoTypeBean bean : data) {
                infoTypes.add(bean);
            }
            handler.sendEmptyMessage(MSG_INFO_TYPE);
        }
    }

    @Override
    public void loadData() {
        // Runs after every handler message. It hides the cover, ends the pull-to-refresh animation
        // and clears pendingRefreshStop.
        showLoading(false, null);
        refreshListView.onRefreshComplete();
        pendingRefreshStop = false;
    }

    protected void initHandler() {
        handler = new SurveyActivityHandler(this);
    }
}
