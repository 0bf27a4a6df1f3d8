/*
 * Shows check-in tasks as a paged pull-to-refresh list with a type filter popup. onCreate creates
 * the handler and views, then requestData starts two TaskFactory tasks on the thread pool; each
 * calls back onStringsResult with its action name, which runs the blocking list or type request.
 * Those requests report only through handler messages: MSG_DATA_LOADED with the page and its
 * position, MSG_NO_MORE_DATA, MSG_TYPES_LOADED, 100 with error text, or 101 in debug mode.
 * appendCheckTasks merges a page into checkTasks, which the adapter shares, and showTypeFilters
 * builds the popup rows from infoTypes.
 */
package com.soltavex.huiju.modules.task.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.soltavex.huiju.adapter.CheckTaskAdapter;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.CheckTaskResult;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.bean.InfoListRequestBean;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.bean.InfoTypeRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseActivity;

import java.util.ArrayList;

public class CheckTaskListActivity extends BaseActivity implements StringsCallback {
    /**
     * Codes 100, with error text in obj, and 101, sent in debug mode, are used as literals
     * alongside these.
     */
    private static final int MSG_DATA_LOADED = 0;
    private static final int MSG_NO_MORE_DATA = 1;
    private static final int MSG_TYPES_LOADED = 3;
    /**
     * Bundle key carrying the position a page was requested for, so appendCheckTasks knows whether
     * to clear the list first.
     */
    private static final String KEY_POSITION = "position";
    private static final String CHECK_LIST_ACTION = "getCheckList";
    private static final String INFO_TYPE_TASK_ACTION = "getInfoTypeTask";
    private static final String POSITION_BOTTOM = "bottom";
    private static final String TAG = "CheckTaskListActivity";
    private static final String POSITION_TOP = "top";
    TaskFactory taskRunner = new TaskFactory();
    private RelativeLayout contentNoneView;
    private TextView waitContentView;
    private RelativeLayout waitCover;
    private ListView listView;
    private CheckTaskAdapter adapter;
    /**
     * Filled by requestInfoTypes with an "all" entry of empty id first, then the server's types;
     * read by showTypeFilters.
     */
    private ArrayList<InfoTypeBean> infoTypes = new ArrayList<InfoTypeBean>();
    /**
     * Shared with the adapter, so every change here must be followed by notifyDataSetChanged.
     */
    ArrayList<CheckTaskResult> checkTasks = new ArrayList<CheckTaskResult>();
    boolean isLoading = false;
    /**
     * Index of the first task to request: 0 for a top refresh, the current list size for a bottom
     * load.
     */
    private int pageOffset = 0;
    PullToRefreshListView pullToRefreshList;
    private Handler handler;
    PopupWindow filterPopup;
    /**
     * Sent as the type of each list request and matched by the "all" entry's empty id.
     */
    String typeFilter = "";
    private TaskFactory.CallbackTask infoTypeTask;
    private ScrollView typeScroll;
    private LinearLayout typeContainer;
    TaskFactory.CallbackTask checkListTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
       
        // handler must exist before requestData starts background requests that post to it.
        initHandler();
        initView();
        requestData();

    }

    /**
     * Shows the wait cover, then starts the first-page list request and the type request on the
     * thread pool so they run in parallel; they may finish in either order.
     */
    private void requestData() {
       
    
            showWaitCover(true, getString(R.string.wait_tasks_list));
            checkListTask = taskRunner.createTask(this);
            checkListTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[] {CHECK_LIST_ACTION, POSITION_TOP});
            infoTypeTask = taskRunner.createTask(this);
            
            infoTypeTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[] {INFO_TYPE_TASK_ACTION});

        
    }

    @SuppressWarnings("static-access")
    private void initView() {
        LayoutInflater.from(this).inflate(R.layout.check_task_list, rootView);
        setTopBarColor(getResources().getColor(R.color.task_color),"4");
        titleView.setText(getString(R.string.func_task));
       
        titleView.setTextColor(getResources().getColor(R.color.white));
        leftButton.setVisibility(View.VISIBLE);
        this.setLeftImage(R.drawable.top_back_btn_white);
        leftButton.setOnClickListener(new CheckTaskListBackListener(this));
        this.setRightImage(R.drawable.info_filter);
        rightButton.setOnClickListener(new CheckTaskFilterClickListener(this));
        waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
        waitContentView = (TextView) findViewById(R.id.wait_content_tv);
        contentNoneView = (RelativeLayout) findViewById(R.id.content_none);
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.check_task_list);
        
        adapter = new CheckTaskAdapter(this, checkTasks);
  
        listView = pullToRefreshList.getRefreshableView();
        listView.setAdapter(adapter);
        // BOTH enables both pull-down and pull-up gestures on the list.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshList.setOnRefreshListener(new CheckTaskRefreshListener(this));
        listView.setOnItemClickListener(new CheckTaskItemClickListener(this));
        initFilterPopup();

    }

    private void initFilterPopup() {
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.info_filter_pop, null);
        filterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable with a transparent background drawable lets a tap outside the popup
        // dismiss it, and focusable lets it take key events such as back.
        filterPopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        filterPopup.setBackgroundDrawable(dw);
        filterPopup.setFocusable(true);
        typeContainer = (LinearLayout) contentView.findViewById(R.id.info_type_container);
        typeScroll = (ScrollView) contentView.findViewById(R.id.type_scroll);
    }

    /**
     * A null text keeps the message already shown and only changes visibility.
     */
    void showWaitCover(boolean showing, String text) {
      
       if(text!=null){
           waitContentView.setText(text);
       }
        if (showing) {
            waitCover.setVisibility(View.VISIBLE);
        } else {
            waitCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();
    
    }

    /**
     * Merges one page into checkTasks. A "top" position clears the list first; each bean is then
     * converted and added unless contains() finds an equal task, judged by CheckTaskResult.equals.
     * A null page counts as empty. For example, with 3 tasks shown, a bottom page of 2 new and 1
     * already present leaves 5; a top page of 2 leaves 2.
     */
    void appendCheckTasks(ArrayList<InfoListBean> infoTasks, Bundle bundle) {
        if (bundle.getString(KEY_POSITION).equals(POSITION_TOP)) {
            checkTasks.clear();
            adapter.notifyDataSetChanged();
        }

        for (InfoListBean bean : infoTasks != null ? infoTasks : new ArrayList<InfoListBean>()) {
            // Only list fields are copied; no coordinates are set here.
            CheckTaskResult checkTask = new CheckTaskResult(bean.getId(), bean.getTitle(), bean.getStarttime(), bean.getEndtime(),
                    bean.getAbstracts(),bean.getState());
            if (!checkTasks.contains(checkTask)) {
                checkTasks.add(checkTask);

            }
        }

        adapter.notifyDataSetChanged();
        // The empty-state view shows whenever the merged list is empty, including after a top
        // refresh that returned nothing.
        if (checkTasks.size() == 0) {
            contentNoneView.setVisibility(View.VISIBLE);
        } else {
            contentNoneView.setVisibility(View.GONE);
        }

    }

    private void requestCheckList(String position) {
        // While GlobalContext.debugMode is set, no request is made and message 101 is sent
        // instead.
        if(!GlobalContext.debugMode){
            // With 16 tasks loaded, a bottom load asks for begin 16, limit 16; a top refresh asks
            // for begin 0 and its page replaces the list.
            if (position.equals(POSITION_TOP)) {
                pageOffset = 0;
            } else {
                pageOffset = checkTasks.size();
            }
            try {
                HttpClient httpClient = new HttpClient();
                InfoListRequestBean infoBean = new InfoListRequestBean();
                infoBean.setBegin(pageOffset);
                infoBean.setCatalog("4");
                infoBean.setLimit(16);
                infoBean.setSid(GlobalContext.getLoginRandomBean().getSid());
                infoBean.setType(typeFilter);// 全部就传空字符串
                String rusStr = httpClient.post(GlobalContext.getInstance().getInfoListUrl(), new Gson().toJson(infoBean));
                Log.i(TAG, rusStr);
                InfoListBean infoTaskResult = new InfoListBean();
                // A substring test on the raw text decides whether to parse; a response without
                // "data" is reported as invalid.
                if (rusStr.contains("data")) {
                    infoTaskResult = new Gson().fromJson(rusStr, InfoListBean.class);
                    if (infoTaskResult.getCode() == 0) {
                        ArrayList<InfoListBean> infoTasks = infoTaskResult.getData();
                        // An empty bottom page becomes MSG_NO_MORE_DATA, but an empty top page
                        // still goes out as MSG_DATA_LOADED so the list is cleared and the empty
                        // view shown.
                        if (position.equals(POSITION_BOTTOM) && (infoTasks == null || infoTasks.size() == 0)) {
                            handler.sendEmptyMessage(MSG_NO_MORE_DATA);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_DATA_LOADED;
                            msg.obj = infoTasks;
                            Bundle bundle = new Bundle();
                            bundle.putString(KEY_POSITION, position);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = getString(R.string.get_task_failed);
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = getString(R.string.get_task_failed)+":data is invalid";
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
                msg.obj = getString(R.string.get_task_failed) + ":" + e.getMessage();
                handler.sendMessage(msg);
    
            }
    
        }else{
            handler.sendEmptyMessage(101);
        }
     

    }

    /**
     * params[0] names the action; the list action also needs the position, "top" or "bottom", in
     * params[1]. Unknown actions are ignored.
     */
    @Override
    public void onStringsResult(String... params) {
        if(params.length>=1){
            if (params[0].equals(CHECK_LIST_ACTION)) {
                requestCheckList(params[1]);
            } else if (params[0].equals(INFO_TYPE_TASK_ACTION)) {
                requestInfoTypes();
            }
        }

    }

    /**
     * Adds a synthetic "all" type with empty id first, then the server's types; for example 2
     * server types leave infoTypes with 3 entries. Failures send code-100 messages, as in
     * requestCheckList.
     */
    private void requestInfoTypes() {
        if (!GlobalContext.debugMode) {
            try {
                HttpClient httpClient = new HttpClient();
                InfoTypeRequestBean infoTypeRequestBean = new InfoTypeRequestBean();
                infoTypeRequestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
                infoTypeRequestBean.setCatalog("4");

                String rusStr = httpClient.post(GlobalContext.getInstance().getTypeUrl(), new Gson().toJson(infoTypeRequestBean));
                Log.i(TAG, rusStr);
                InfoTypeBean infoTypeResult = new InfoTypeBean();
                if (rusStr.contains("types")) {
                    infoTypeResult = new Gson().fromJson(rusStr, InfoTypeBean.class);
                    if (infoTypeResult.getCode() == 0) {
                        // The empty id matches the empty type string that asks the list request
                        // for every type.
                        InfoTypeBean type = new InfoTypeBean();
                        type.setId("");
                        type.setName(getResources().getString(R.string.notify_type_all));
                        infoTypes.add(type);
                        for (InfoTypeBean infoType : infoTypeResult.getTypes()) {
                            infoTypes.add(infoType);
                        }
                        handler.sendEmptyMessage(MSG_TYPES_LOADED);

                    } else {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = getString(R.string.get_task_type_failed);
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = getString(R.string.get_task_type_failed)+":data is invalid";
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
                msg.obj = getString(R.string.get_task_type_failed) + ":" + e.getMessage();
                handler.sendMessage(msg);
            }
        } else {
            handler.sendEmptyMessage(101);
        }

    }

    protected void initHandler() {
        handler = new CheckTaskHandler(this);
    }

    /**
     * With no types the filter button is hidden and nothing is built. Otherwise the rows are
     * rebuilt from scratch, and more than 6 types caps the scroll area at six 43 dp rows, 258 dp,
     * so the rest scroll; 6 or fewer leave the height as it was.
     */
    final void showTypeFilters() {
        if (infoTypes == null || infoTypes.size() == 0) {
            rightButton.setVisibility(View.GONE);
            return;
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
        // Clearing first keeps a repeat call from duplicating rows.
        typeContainer.removeAllViews();

        if (infoTypes.size() > 6) {
            ViewGroup.LayoutParams layoutParams = typeScroll.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(43 * 6);
            typeScroll.setLayoutParams(layoutParams);
        }

        for (InfoTypeBean infoType : infoTypes) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.info_filter_pop_item, null);
            TextView view = (TextView) layout.findViewById(R.id.info_type_name);
            view.setText(infoType.getName());
            typeContainer.addView(layout);
            // Each row's listener holds its own InfoTypeBean.
            view.setOnClickListener(new InfoTypeClickListener(this, infoType));
        }

    }

}
