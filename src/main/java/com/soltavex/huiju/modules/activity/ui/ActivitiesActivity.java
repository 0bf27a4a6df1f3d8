/*
 * Shows a pull-to-refresh list of activity items with a type filter popup, loading both pages and
 * the type list through ActivityTaskController. Requests go out in onCreate, on pulls and on
 * filter taps. Results come back through onBundleResult, which packs them into Messages for
 * ActivitiesHandler, so handleActivityData and showInfoTypes run on the main thread, each followed
 * by loadData to hide the wait cover and end the refresh. The listener classes read and write the
 * package-visible fields directly. Views are built before the first fetch, because results touch
 * them.
 */
package com.soltavex.huiju.modules.activity.ui;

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
import com.soltavex.huiju.modules.activity.ActivityTaskController;
import com.soltavex.huiju.modules.activity.adapter.ActivityListAdapter;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseActivity;

import java.util.ArrayList;

public class ActivitiesActivity extends BaseActivity implements BundleCallback {

    /**
     * TOP_POSITION is sent as the fetch position and compared against the returned "position"; the
     * other two are matched against the result bundle's "type" entry.
     */
    public static final String
            TOP_POSITION = "top",
            INFO_TYPE_KEY = "infoType",
            ACTIVITY_DATA_KEY = "activityData";

    private static final String TAG = "ActivitiesActivity";

    /**
     * ActivitiesHandler switches on the literal values 0 and 3, so these codes must stay in step
     * with it.
     */
    private static final int
            MSG_ACTIVITY_DATA = 0,
            MSG_INFO_TYPE = 3;

    /**
     * The listener classes reach the controller through this field when they request new pages.
     */
    ActivityTaskController presenter = ActivityTaskController.getInstance(this);

    private Handler handler;
    private ActivityListAdapter adapter;

    /**
     * This is the adapter's backing list. It is changed in place and followed by
     * notifyDataSetChanged, so it must not be replaced by another list object.
     */
    ArrayList<InfoListBean> activities = new ArrayList<InfoListBean>();
    /**
     * onBundleResult fills this with an "all" entry plus the returned types, and showInfoTypes
     * renders it into the popup.
     */
    private ArrayList<InfoTypeBean> infoTypes = new ArrayList<InfoTypeBean>();

    private RelativeLayout waitCover, contentNone;
    private TextView waitContentText;
    PullToRefreshListView refreshList;
    private ListView listView;
    PopupWindow filterPopup;
    private ScrollView typeScroll;
    private LinearLayout typeContainer;

    /**
     * Both refresh listeners check this flag and end the refresh instead of fetching while it is
     * true; loadData resets it.
     */
    boolean loading = false;
    // Id of the selected info type; empty means all types
    String selectedTypeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHandler();
        initViews();

        showWaitCover(true, getString(R.string.wait_notify_data));
        // The first page is requested with position "top", the current size "0" as its offset and
        // the empty type id.
        presenter.fetchActivities(this, TOP_POSITION, activities.size() + "", selectedTypeId);
        presenter.fetchInfoTypes(this);
    }

    private void initViews() {
        // The layout is inflated into the BaseActivity root view, and every findViewById below
        // depends on it being there.
        LayoutInflater.from(this).inflate(R.layout.activities, rootView);

        setTopBarColor(getResources().getColor(R.color.activity_color), "7");
        this.titleView.setText(getString(R.string.activity));
        titleView.setTextColor(getResources().getColor(R.color.white));

        leftButton.setVisibility(View.VISIBLE);
        setLeftImage(R.drawable.top_back_btn_white);
        leftButton.setOnClickListener(new ActivitiesBackListener(this));

        setRightImage(R.drawable.info_filter);
        rightButton.setOnClickListener(new ActivitiesFilterListener(this));

        waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
        waitContentText = (TextView) findViewById(R.id.wait_content_tv);
        contentNone = (RelativeLayout) findViewById(R.id.content_none);

        refreshList = (PullToRefreshListView) findViewById(R.id.activity_list);
        listView = refreshList.getRefreshableView();

        adapter = new ActivityListAdapter(this, activities);
        listView.setAdapter(adapter);

        // Both pull-down refresh and pull-up loading
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(new ActivitiesRefreshListener(this));

        listView.setOnItemClickListener(new ActivitiesItemClickListener(this));

        initFilterPopup();
    }

    private void initFilterPopup() {
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.info_filter_pop, null);
        filterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setOutsideTouchable(true);
        // A background with zero alpha keeps the popup transparent while still giving it a
        // drawable, which PopupWindow uses to dismiss itself on outside touches.
        ColorDrawable cd = new ColorDrawable(0x000000);
        filterPopup.setBackgroundDrawable(cd);
        filterPopup.setFocusable(true);

        typeContainer = (LinearLayout) contentView.findViewById(R.id.info_type_container);
        typeScroll = (ScrollView) contentView.findViewById(R.id.type_scroll);
    }

    /**
     * A null content keeps the current text, so loadData can hide the cover without changing it.
     */
    void showWaitCover(boolean show, String content) {
        if (content != null)
            waitContentText.setText(content);

        if (show)
            waitCover.setVisibility(View.VISIBLE);
        else
            waitCover.setVisibility(View.GONE);
    }

    /**
     * The controller reports failures and empty pages to the activity that last asked for it, so
     * the list takes it back when it comes to the front again (after a detail screen).
     */
    @Override
    public void onResume() {
        super.onResume();
        ActivityTaskController.getInstance(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Merges a page into the list: a "top" position clears it first, then items not already
     * present (by contains) are appended in order. Example: with A,B in the list, a "bottom" page
     * of B,C gives A,B,C, and a "top" page of B,C gives B,C. Null data counts as an empty page,
     * and an empty list afterwards shows the empty-content view.
     */
    void handleActivityData(ArrayList<InfoListBean> data, Bundle bundle) {
        String pos = bundle.getString("position");
        if (pos.equals(TOP_POSITION)) {
            activities.clear();
            adapter.notifyDataSetChanged();
        }

        for (InfoListBean i : data != null ? data : new ArrayList<InfoListBean>()) {
            if (!activities.contains(i))
                activities.add(i);
        }
        adapter.notifyDataSetChanged();

        if (activities.size() == 0)
            contentNone.setVisibility(View.VISIBLE);
        else
            contentNone.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the popup rows from infoTypes and hides the filter button when there are none. Each
     * row gets a listener bound to its own type.
     */
    final void showInfoTypes() {
        if (infoTypes == null || infoTypes.size() == 0)
            rightButton.setVisibility(View.GONE);
        else {
            rightButton.setVisibility(View.VISIBLE);
            typeContainer.removeAllViews();

            // Limit the popup height when there are many types
            if (infoTypes.size() > 6) {
                ViewGroup.LayoutParams params = typeScroll.getLayoutParams();
                params.height = DensityUtil.dpToPx(258);
                typeScroll.setLayoutParams(params);
            }

            for (InfoTypeBean i : infoTypes) {
                RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.info_filter_pop_item, null);
                TextView tv = (TextView) itemView.findViewById(R.id.info_type_name);
                tv.setText(i.getName());

                typeContainer.addView(itemView);

                tv.setOnClickListener(new InfoTypeClickListener(this, i));
            }

        }
    }

    @Override
    public synchronized void onBundleResult(int type, Bundle bundle) {
        String actType = bundle.getString("type");
        Message msg = new Message();
        if (actType.equals(ACTIVITY_DATA_KEY)) {
            ArrayList<InfoListBean> data = (ArrayList<InfoListBean>) bundle.getSerializable("data");
            msg.what = MSG_ACTIVITY_DATA;
            msg.obj = data;

            // The whole bundle travels with the message so handleActivityData can read its
            // "position".
            msg.setData(bundle);

            handler.sendMessage(msg);
        } else if (actType.equals(INFO_TYPE_KEY)) {
            ArrayList<InfoTypeBean> types = (ArrayList<InfoTypeBean>) bundle.getSerializable("data");

            // Leading "all" entry with an empty id
            InfoTypeBean itb = new InfoTypeBean();
            itb.setId("");
            itb.setName(getResources().getString(R.string.notify_type_all));
            // Because this entry is always added, any info-type result leaves infoTypes non-empty
            // and makes the filter button visible, even when the returned list is empty.
            infoTypes.add(itb);

            for (InfoTypeBean t : types)
                infoTypes.add(t);

            handler.sendEmptyMessage(MSG_INFO_TYPE);
        }
    }

    @Override
    public void loadData() {
        showWaitCover(false, null);

        refreshList.onRefreshComplete();
        loading = false;
    }


    protected void initHandler() {
        handler = new ActivitiesHandler(this);
    }



}
