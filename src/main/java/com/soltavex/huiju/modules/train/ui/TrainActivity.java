/*
 * Shows the micro-training list with pull-down refresh, pull-up paging, a type filter popup and a
 * favorite action. Work runs in tasks from one TaskFactory, each started with a tag string;
 * onStringsResult matches the tag and runs the HTTP request. Every request reports its outcome as
 * a message code to the handler built in initHandler. Package-visible methods such as
 * updateTrainList and showInfoTypes apply loaded data to the views. The trains list is shared with
 * the adapter and edited in place, and rows passed in the intent under "trains" are shown without
 * a first request.
 */
package com.soltavex.huiju.modules.train.ui;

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
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.bean.InfoListRequestBean;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.bean.InfoTypeRequestBean;
import com.soltavex.huiju.bean.MyFavorTriggerBean;
import com.soltavex.huiju.bean.MyFavorTriggerRequestBean;
import com.soltavex.huiju.modules.train.adapter.TrainListAdapter;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 类名称：TrainActivity<br>
 * 类描述：微培训列表页面<br>
 * 
 */
public class TrainActivity extends BaseActivity implements StringsCallback {

    /**
     * Tags passed as the first task argument; onStringsResult compares results[0] with them to
     * choose which request to run.
     */
    private static final String GET_TRAIN_TASK = "getTrainTask";
    private static final String COLLECT_TRAIN_TASK = "collectTrainTask";
    private static final String GET_INFO_TYPE_TASK = "getInfoTypeTask";
    
    /**
     * Position values. TOP reloads from index 0, and BOTTOM appends starting at the current row
     * count.
     */
    private static final String TOP = "top";
    private static final String BOTTOM = "bottom";
    private static final String logTag = "TrainActivity";

    /**
     * The message codes must match what TrainHandler expects. 100 is used for errors and 101 for
     * the debugMode path.
     */
    private static final int MSG_LOAD_SUCCESS = 0;

    /**
     * Sent with the success text in obj once a favorite is saved.
     */
    private static final int MSG_FAVOR_SUCCESS = 2;

    /**
     * Sent with no payload after infoTypes has been filled.
     */
    private static final int MSG_TYPES_LOADED = 3;

    /**
     * Sent only for a BOTTOM load that returned no rows; an empty TOP load still goes out as
     * MSG_LOAD_SUCCESS.
     */
    private static final int MSG_NO_DATA = 1;

    /**
     * 没有数据显示
     */
    private RelativeLayout contentNone;

    /*
     * 等待数据界面
     */
    private RelativeLayout waitCover;

    /**
     * Text view inside the wait cover; setWaitVisible writes the wait message into it.
     */
    private TextView waitContent;

    /**
     * 下拉刷新组件
     */
    PullToRefreshListView refreshList;
    
    /**
     * 列表视图
     */
    private ListView listView;

    /**
     * 微培训列表
     */
    ArrayList<InfoListBean> trains = new ArrayList<InfoListBean>();
    
    /**
     * 微培训类型
     */
    private ArrayList<InfoTypeBean> infoTypes = new ArrayList<InfoTypeBean>();

    /**
     * Every request method posts to this handler, so it must exist before the first task calls
     * back.
     */
    private Handler handler;

    /**
     * 微培训列表适配器
     */
    private TrainListAdapter adapter;

    /**
     * Each createTask call is given this activity; its onStringsResult dispatches on the tag the
     * task was started with.
     */
    TaskFactory taskFactory = new TaskFactory();

    TaskFactory.CallbackTask trainTask;

    private TaskFactory.CallbackTask collectTask;
    
    private TaskFactory.CallbackTask infoTypeTask;

    boolean loading = false;

    /**
     * 请求列表的起始索引
     */
    private int beginIndex = 0;

    /**
     * 选中的微培训
     */
    private InfoListBean selectedBean;

    private String filterId;
    private String filterName;
    private String filterTitle;
    
    /**
     * Sent as the type field of every list request. It is read when the request is built, so a
     * change applies from the next load on.
     */
    String filterType = "";

    /**
     * 筛选菜单
     */
    PopupWindow filterPopup;
    
    /**
     * Holds one row per type; showInfoTypes clears it and fills it again.
     */
    private LinearLayout typeContainer;
    
    /**
     * Its height is fixed at 258dp once there are more than six types, so a long list scrolls
     * inside the popup.
     */
    private ScrollView typeScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initHandler creates the handler, so it must run before any message is sent below.
        initHandler();

        // Views must exist before loading starts, since loadInitialData shows the wait cover that
        // initViews looks up.
        initViews();

        // 接收消息列表
        ArrayList<InfoListBean> trains = (ArrayList<InfoListBean>) getIntent().
                getSerializableExtra("trains");
        // Intent rows are posted with what 0 and position "top", the same code and position a
        // fresh network load uses. No list or type request is made on this path, so the filter
        // types are not loaded.
        if (trains != null && trains.size() > 0) {
            // 如果发现传进来的有这个消息内容 那么就显示这个
            Message msg = new Message();
            Bundle position = new Bundle();
            position.putString(POSITION_KEY, "top");
            msg.setData(position);
            msg.what = 0;
            msg.obj = trains;
            handler.sendMessage(msg);
        }else {
        	// 没有传递的话 就加载内容
            loadInitialData();
        }
    }

    /**
     * 加载初始化数据
     */
    private void loadInitialData() {
    	// 显示等待的界面
        setWaitVisible(true, getString(R.string.wait_trains_list));
        // 运行一下微培训列表请求
        trainTask = taskFactory.createTask(this);
        // The list task takes the position as its second argument; onStringsResult hands
        // results[1] to requestTrainList as the position.
        trainTask.executeOnExecutor(MyAsyncTask.EXECUTOR, GET_TRAIN_TASK, TOP);
        
        //消息分类类型
        infoTypeTask = taskFactory.createTask(this);
        // The type task needs only its tag, because requestInfoTypes takes no position.
        infoTypeTask.executeOnExecutor(MyAsyncTask.EXECUTOR, GET_INFO_TYPE_TASK);

        // This is made now so collectTrain always has a task to cancel. If rows came in through
        // the intent, it is never created, and collectTrain skips the cancel.
        collectTask = taskFactory.createTask(this);
    }

    /**
     * 提交收藏请求
     * 
     * @param bean 收藏的资训
     */
    public void collectTrain(InfoListBean bean) {
        // selectedBean is stored before the task starts because triggerFavor reads it when the
        // task calls back.
        selectedBean = bean;
        if (collectTask != null) {
            // Only one favorite request is kept: any earlier one is cancelled before a new task is
            // created and started.
            collectTask.cancel(true);
        }
        collectTask = null;
        collectTask = taskFactory.createTask(this);
        collectTask.executeOnExecutor(MyAsyncTask.EXECUTOR, COLLECT_TRAIN_TASK);
    }
    
    /**
     * 初始化
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The screen layout goes into rootView, so the lookups by id below find the views it
        // contains.
        inflater.inflate(R.layout.trains, rootView);

        // 头部
        setTopBarColor(getResources().getColor(R.color.train_color), "2");
       
        titleView.setText(getString(R.string.micro_train));
        titleView.setTextColor(getResources().getColor(R.color.white));
        
        leftButton.setVisibility(View.VISIBLE);
        setLeftImage(R.drawable.top_back_btn_white);
        leftButton.setOnClickListener(new BackClickListener(this));
        
        //筛选按钮
        setRightImage(R.drawable.info_filter);
        // The right button opens the filter popup; showInfoTypes hides it again if no types were
        // loaded.
        rightButton.setOnClickListener(new DropDownClickListener(this));

        waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
        waitContent = (TextView) findViewById(R.id.wait_content_tv);
        
        contentNone = (RelativeLayout) findViewById(R.id.content_none);

        refreshList = (PullToRefreshListView) findViewById(R.id.trains_list);
        listView = refreshList.getRefreshableView();
        
        // The adapter gets this activity's own trains list, so updateTrainList edits it in place
        // and only has to notify.
        adapter = new TrainListAdapter(this, trains);
        listView.setAdapter(adapter);
        
        // BOTH turns on both the pull-down and the pull-up gesture for the list.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);

        refreshList.setOnRefreshListener(new PullRefreshListener(this));

        /*
         * 点击查看详情
         */
        listView.setOnItemClickListener(new ItemClickListener(this));
        
        // The popup is built now but stays empty until showInfoTypes fills typeContainer.
        initFilterPopup();
    }

    /**
     * 初始化classify popup
     */
	private void initFilterPopup() {
        LinearLayout popup = (LinearLayout) LayoutInflater.from(this).
                inflate(R.layout.info_filter_pop, null);
        filterPopup = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it. A fully
        // transparent one meets that need without showing anything; it works together with
        // setOutsideTouchable and setFocusable.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        filterPopup.setBackgroundDrawable(dw);
        filterPopup.setFocusable(true);
        typeContainer = (LinearLayout) popup.findViewById(R.id.info_type_container);
        typeScroll = (ScrollView) popup.findViewById(R.id.type_scroll);
    }
    
    /**
     * 显示等待框
     */
    void setWaitVisible(boolean visible, String content) {
        // A null content keeps the text already shown, so callers can hide the cover without
        // passing a message.
        if (content != null) {
            waitContent.setText(content);
        }
        
        if (visible) {
            waitCover.setVisibility(View.VISIBLE);
        } else {
            waitCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation applies to the screen that super.onBackPressed has just finished.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 请求微培训数据
     * 
     * @param position top:刷新列表 bottom:加载更多
     */
    private void requestTrainList(String position) {

        // With debugMode set, no request is sent. The handler only gets 101.
        if (GlobalContext.debugMode) {
            // In debug mode 101 is the only effect: no request is made and beginIndex stays as it
            // was.
            handler.sendEmptyMessage(101);
        } else {
            // TOP always asks from row 0. With 16 rows loaded, a BOTTOM load asks for begin 16 and
            // limit 16, the next page.
            if (position.equals(TOP)) {
                beginIndex = 0;
            } else {
                beginIndex = trains.size();
            }

            try {
                HttpClient httpClient = new HttpClient();
                InfoListRequestBean requestBean = new InfoListRequestBean();
                requestBean.setBegin(beginIndex);
                requestBean.setCatalog("2");
                // The page size is 16. Because begin comes from trains.size(), a short page or
                // skipped duplicates make the next request start right after the rows actually
                // kept.
                requestBean.setLimit(16);
                requestBean.setSid(GlobalContext.getLoginRandomBean()
                        .getSid());
                requestBean.setType(filterType);
                String requestParam = new Gson()
                        .toJson(requestBean);
                String resultJson = httpClient.post(GlobalContext
                        .getInstance().getInfoListUrl(), requestParam);
                Log.i(logTag, resultJson);
                InfoListBean bean = new InfoListBean();

                // The raw text is checked only for the substring "data" before parsing. Text
                // without it is reported as invalid, and parse failures fall into the catch below.
                if (resultJson.contains("data")) {
                    bean = new Gson().fromJson(resultJson,
                            InfoListBean.class);

                    // A code other than 0 gives a 100 message with the plain failure text.
                    if (bean.getCode() == 0) {// 当Code=0，成功执行
                        ArrayList<InfoListBean> trains = bean.getData();// 微培训列表

                        // Only an empty BOTTOM page counts as no data. An empty TOP result still
                        // goes out as success, so the list is cleared and the empty view is shown.
                        if (position.equals(BOTTOM)
                                && (trains == null || trains.size() == 0)) {
                            handler.sendEmptyMessage(MSG_NO_DATA);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_LOAD_SUCCESS;
                            msg.obj = trains;
                            Bundle location = new Bundle();
                            // The position rides in the bundle so updateTrainList knows whether to
                            // clear the list first.
                            location.putString(POSITION_KEY, position);
                            msg.setData(location);
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = getString(R.string.get_trains_failed);
                        handler.sendMessage(msg);
                    }

                } else {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = getString(R.string.get_trains_failed) + ":"
                            + "data is invalid";
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
                // Any exception from building, sending or parsing the request becomes a 100
                // message with the exception text appended.
                msg.obj = getString(R.string.get_trains_failed) + ":"
                        + e.getMessage();
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 更新微培训列表
     * @param trains
     * @param bundle
     */
    void updateTrainList(ArrayList<InfoListBean> trains, Bundle bundle) {
        // The bundle must carry POSITION_KEY. With TOP the shared list is cleared first, so the
        // new page replaces the old rows.
        if (bundle.getString(POSITION_KEY).equals(TOP)) {
            this.trains.clear();
            adapter.notifyDataSetChanged();
        }

        // A null page counts as empty, and a row equal to one already listed is skipped. For
        // example, if the list holds A and B, a BOTTOM page of B and C adds only C.
        for (InfoListBean bean : trains != null ? trains : new ArrayList<InfoListBean>()) {
            if (!this.trains.contains(bean)) {
                this.trains.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view shows whenever the list ends up with no rows, for instance after a TOP
        // load that returned nothing.
        if (this.trains.size() == 0) {
            contentNone.setVisibility(View.VISIBLE);
        } else {
            contentNone.setVisibility(View.GONE);
        }
    }

    /**
     * 触发收藏
     */
    private void triggerFavor() {

        // In debug mode only 101 is sent and no favorite request is made.
        if (GlobalContext.debugMode) {
            handler.sendEmptyMessage(101);
        } else {
            try {
                HttpClient httpClient = new HttpClient();
                MyFavorTriggerRequestBean requestBean = new MyFavorTriggerRequestBean();
                requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
                requestBean.setCatalog(2);
                // Type and id come from selectedBean, which collectTrain sets before starting this
                // task; isfavorite is always sent as 1.
                requestBean.setType(selectedBean.getType());
                requestBean.setId(selectedBean.getId());
                requestBean.setIsfavorite(1);

                String requestParam = new Gson().toJson(requestBean);
                String resultJson = httpClient.post(GlobalContext.getInstance()
                        .getTriggerFavoriteUrl(), requestParam);
                Log.i(logTag, resultJson);
                MyFavorTriggerBean bean;

                // The response is checked only for the substring "code" before parsing; text
                // without it is reported as invalid.
                if (resultJson.contains("code")) {
                    bean = new Gson().fromJson(resultJson,
                            MyFavorTriggerBean.class);

                    if (bean.getCode() == 0) {// 当Code=0，成功执行
                        Message msg = new Message();
                        msg.what = MSG_FAVOR_SUCCESS;
                        msg.obj = getString(R.string.trigger_favor_success);
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = getString(R.string.trigger_favor_failed);
                        handler.sendMessage(msg);
                    }

                } else {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = getString(R.string.trigger_favor_failed) + ":"
                            + "data is invalid";
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
                msg.obj = getString(R.string.trigger_favor_failed) + ":"
                        + e.getMessage();
                handler.sendMessage(msg);
            }
        }
    }
    
    /**
     * 从服务器获取筛选类型
     */
    private void requestInfoTypes() {
        // As in the other requests, debug mode sends 101 and skips the request.
        if (GlobalContext.debugMode) {
            handler.sendEmptyMessage(101);
        } else {
            try {
                HttpClient httpClient = new HttpClient();
                InfoTypeRequestBean requestBean = new InfoTypeRequestBean();
                requestBean.setSid(GlobalContext
                        .getLoginRandomBean().getSid());
                
                requestBean.setCatalog("2");
                String requestParam = new Gson()
                        .toJson(requestBean);
                String resultJson = httpClient.post(GlobalContext
                        .getInstance().getTypeUrl(), requestParam);
                Log.i(logTag, resultJson);
                InfoTypeBean bean = new InfoTypeBean();

                // The response must contain the substring "types" to be parsed at all.
                if (resultJson.contains("types")) {
                    bean = new Gson().fromJson(resultJson,
                            InfoTypeBean.class);
                    if (bean.getCode() == 0) {// 当Code=0，成功执行
                        // A first entry with an empty id and the "all" label goes ahead of the
                        // server's types, so three server types give four entries.
                        InfoTypeBean temp = new InfoTypeBean();
                        temp.setId("");
                        temp.setName(getResources().getString(R.string.notify_type_all));
                        // infoTypes is appended to, not cleared here, so it keeps whatever earlier
                        // successful calls added.
                        infoTypes.add(temp);
                        for (InfoTypeBean type : bean.getTypes()) {
                            infoTypes.add(type);
                        }
                        // MSG_TYPES_LOADED carries no data because the types are already stored in
                        // infoTypes.
                        handler.sendEmptyMessage(MSG_TYPES_LOADED);
                    } else {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = getString(R.string.get_train_type_failed);
                        handler.sendMessage(msg);
                    }

                } else {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = getString(R.string.get_train_type_failed) + ":"
                            + "data is invalid";
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
                msg.obj = getString(R.string.get_train_type_failed) + ":"
                        + e.getMessage();
                handler.sendMessage(msg);
            }
        }
    }
    
    /**
     * 显示消息分类
     */
    final void showInfoTypes() {
        // With no types to show, the filter button is hidden and the popup is left as it is.
        if (infoTypes == null || infoTypes.size() == 0) {
            rightButton.setVisibility(View.GONE);
            return;
        }
        
        rightButton.setVisibility(View.VISIBLE);
        // Old rows are removed first, so repeated calls rebuild the popup list instead of stacking
        // rows.
        typeContainer.removeAllViews();
        // The "all" entry plus six server types makes seven, which is over six, so the scroll view
        // is capped at 258dp. Six entries or fewer keep the layout's own height.
        if (infoTypes.size() > 6) {
            ViewGroup.LayoutParams params = typeScroll.getLayoutParams();
            params.height = DensityUtil.dpToPx(258);
            typeScroll.setLayoutParams(params);
        }
        for (InfoTypeBean type : infoTypes) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater
                    .from(this).inflate(R.layout.info_filter_pop_item, null);
            TextView fdName = (TextView) layout
                    .findViewById(R.id.info_type_name);
            fdName.setText(type.getName());
            
            typeContainer.addView(layout);
            
            // Each row's listener holds its own type bean, so a tap acts on that row's type.
            fdName.setOnClickListener(new TrainTypeClickListener(this, type));
        }
    }

    @Override
    public void onStringsResult(String... results) {
        // results[0] must be one of the task tags. GET_TRAIN_TASK also needs results[1] as the
        // position, and unmatched tags are ignored.
        if (results.length < 1) {
			return;
		}
        
        if (results[0].equals(GET_TRAIN_TASK)) {
        	requestTrainList(results[1]);
        } else if (results[0].equals(COLLECT_TRAIN_TASK)) {
        	triggerFavor();
        } else if (results[0].equals(GET_INFO_TYPE_TASK)) {
        	requestInfoTypes();
        }
    }

    /**
     * 创建消息处理器
     */
    protected void initHandler() {
        // Protected so a subclass can supply its own handler in place of TrainHandler.
        handler = new TrainHandler(this);
    }
}
