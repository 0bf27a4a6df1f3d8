/*
 * Runs the activity module's three server requests: the type list, a page of activities and one
 * activity's detail. Each fetch method stores the caller's BundleCallback, cancels any running
 * task of the same kind, and starts a TaskFactory task that is given this controller as its
 * StringsCallback. The first string passed to the task names the job, and onStringsResult uses it
 * to pick the matching loader. Loaders post JSON with the login sid to a GlobalContext URL.
 * Success calls back with code 0 and a Bundle, while failures go to ActivityHandler as message 100
 * carrying text.
 */
package com.soltavex.huiju.modules.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoDetailRequestBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.bean.InfoListRequestBean;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.bean.InfoTypeRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 活动模块TaskController,统一调度后台操作
 */
public class ActivityTaskController implements StringsCallback {

    private static final String TAG = "Activity TaskController";

    private static final String TASK_NOTIFY_DETAIL = "getNotifyDetail";

    private static final String TASK_INFO_TYPE = "getInfoTypeTask";

    private static final String TASK_ACTIVITY = "getActivityTask";

    /**
     * Sent when a bottom page comes back empty; ActivityHandler maps what 1 to the no-more-history
     * toast.
     */
    private static final int MSG_NO_MORE_DATA = 1;

    private TaskFactory taskFactory = new TaskFactory();

    /**
     * Shared singleton; every caller of getInstance gets the same controller and task fields.
     */
    private static ActivityTaskController instance = null;

    private BundleCallback notifyDetailCallback = null;

    private BundleCallback activityCallback = null;

    private BundleCallback infoTypeCallback = null;

    private TaskFactory.CallbackTask notifyDetailTask = null;

    private TaskFactory.CallbackTask infoTypeTask = null;

    private TaskFactory.CallbackTask activityTask = null;

    private Handler handler = null;

    private InfoListBean notifyInfo = null;

    /**
     * Read by ActivityHandler for toasts and loadData, and by the loaders for error strings.
     */
    static BaseActivity activity;

    /**
     * Creates the controller only once but overwrites the static activity on every call, so toasts
     * and reloads go to the most recently passed activity.
     */
    public static ActivityTaskController getInstance(BaseActivity activity) {
        ActivityTaskController.activity = activity;
        if (instance == null) {
            instance = new ActivityTaskController();
        }
        return instance;
    }

    /**
     * ActivityHandler uses Handler's no-argument constructor, so the handler is bound to the
     * looper of the thread that builds this controller.
     */
    public ActivityTaskController() {
        initHandler();
    }

    /**
     * The saved info is read later by loadNotifyDetail; a null info produces callback code 100
     * with an "info" string and no request.
     */
    public void fetchNotifyDetail(BundleCallback callback,InfoListBean info){
        notifyDetailCallback = callback;
        notifyInfo = info;
        // Only one detail task is kept, so an earlier one is cancelled with interruption before
        // its replacement starts.
        if(notifyDetailTask != null){
            notifyDetailTask.cancel(true);
            notifyDetailTask = null;
        }
        notifyDetailTask = taskFactory.createTask(this);
        notifyDetailTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR,TASK_NOTIFY_DETAIL);
    }

    /**
     * When position is "top", the list is loaded from offset 0; for any other position, such as
     * "bottom", begin must hold a numeric offset.
     */
    public void fetchActivities(BundleCallback callback,String position,String begin,String type) {
        activityCallback = callback;
        if (activityTask != null) {
            activityTask.cancel(true);
            activityTask = null;
        }
        activityTask = taskFactory.createTask(this);
        // The argument order must match onStringsResult, which reads values[1], values[2] and
        // values[3] as position, begin and type.
        activityTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, TASK_ACTIVITY,position,begin,type);
    }

    //获取资讯种类
    public void fetchInfoTypes(BundleCallback callback) {
        infoTypeCallback = callback;
        if (infoTypeTask != null) {
            infoTypeTask.cancel(true);
            infoTypeTask = null;
        }
        infoTypeTask = taskFactory.createTask(this);
        infoTypeTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, TASK_INFO_TYPE);
    }


    /**
     * Sends one detail request for notifyInfo. On success it calls back code 0 with the parsed
     * InfoDetailBean under "data". A server code other than 0, a reply without "code", or any
     * exception becomes message 100 with a prefixed failure text.
     */
    private void loadNotifyDetail() {
        Bundle bundle = new Bundle();
        Message msg = new Message();
        if(notifyInfo == null){
            bundle.putString("info", "The activity obj is null");
            notifyDetailCallback.onBundleResult(100,bundle);
        }else{
            try {
                HttpClient httpClient = new HttpClient();
                InfoDetailRequestBean requestBean = new InfoDetailRequestBean();
                // 7为活动
                requestBean.setCatalog("7");
                requestBean.setId(notifyInfo.getId());
                requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
                String result = httpClient.post(GlobalContext.getInstance().getInfoDetailUrl(), new Gson().toJson(requestBean));
                Log.i(TAG, result);
                // A cheap text check rejects replies that are not result JSON before Gson tries to
                // parse them.
                if(result.contains("code")){
                    InfoDetailBean detailBean = new Gson().fromJson(result, InfoDetailBean.class);
                    if (detailBean.getCode() == 0) {
                        bundle.putSerializable("data", detailBean);
                        notifyDetailCallback.onBundleResult(0, bundle);
                    }else{
                        msg.obj = activity.getString(R.string.get_activity_detail_failed)+":"+detailBean.getFailinfo();
                        msg.what = 100;
                        this.handler.sendMessage(msg);
                    }
                }else{
                    msg.obj = activity.getString(R.string.get_activity_detail_failed)+":data is invalid";
                    msg.what = 100;
                    this.handler.sendMessage(msg);
                }
            } catch (Exception e) {
                msg.obj = activity.getString(R.string.get_activity_detail_failed) + ":" + e.getMessage();
                msg.what = 100;
                this.handler.sendMessage(msg);
            }
        }
    }


    /**
     * Loads one page of activities and calls back code 0 with the rows and the echoed position, or
     * reports the failure to the handler.
     */
    private void loadActivities(String position,String begin,String type){
        int beginIndex = 0;
        Bundle bundle = new Bundle();
        bundle.putString("type", "activityData");
        // For example, position "top" requests from 0 whatever begin holds, while "bottom" with
        // begin "32" requests rows from 32 on. parseInt runs before the try, so a non-numeric
        // begin throws out of this method instead of becoming message 100.
        if(!position.equals("top")){
            beginIndex = Integer.parseInt(begin);
        }
        Message msg = new Message();
        try {
            HttpClient httpClient = new HttpClient();
            InfoListRequestBean requestBean = new InfoListRequestBean();
            requestBean.setBegin(beginIndex);
            requestBean.setCatalog("7");
            // Page size of 16 rows per request.
            requestBean.setLimit(16);
            requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
            requestBean.setType(type);
            String result = httpClient.post(GlobalContext.getInstance().getInfoListUrl(), new Gson().toJson(requestBean));
            Log.i(TAG, result);
            if(result.contains("code")){
                InfoListBean listBean = new Gson().fromJson(result, InfoListBean.class);
                if (listBean.getCode() == 0) {
                    ArrayList<InfoListBean> data = listBean.getData();
                    // Only an empty bottom page counts as the end of the list; an empty or null
                    // result for "top" still reaches the callback.
                    if (position.equals("bottom") && (data == null || data.size() == 0)) {
                        handler.sendEmptyMessage(MSG_NO_MORE_DATA);
                    }else{
                        // The position is echoed alongside the rows so the receiver can tell which
                        // request they answer.
                        bundle.putString("position", position);
                        bundle.putSerializable("data", data);
                        activityCallback.onBundleResult(0, bundle);
                    }
                }else{
                    msg.obj = activity.getString(R.string.get_activities_failed)+":"+listBean.getFailinfo();
                    msg.what = 100;
                    this.handler.sendMessage(msg);
                }
            }else{
                msg.obj = activity.getString(R.string.get_activities_failed) + ":data is invalid";
                msg.what = 100;
                this.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            msg.obj = activity.getString(R.string.get_activities_failed) + ":" + e.getMessage();
            msg.what = 100;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Requests the catalog's type list and, on success, calls back code 0 with getTypes() under
     * "data"; the "type" key set to "infoType" marks what kind of payload the bundle holds.
     */
    private void loadInfoTypes() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "infoType");
        Message msg = new Message();
        try {
            HttpClient httpClient = new HttpClient();
            InfoTypeRequestBean requestBean = new InfoTypeRequestBean();
            requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
            requestBean.setCatalog("7");
            String result = httpClient.post(GlobalContext.getInstance().getTypeUrl(), new Gson().toJson(requestBean));
            Log.i(TAG, result);
            if(result.contains("code")){
                InfoTypeBean typeBean = new Gson().fromJson(result, InfoTypeBean.class);
                if (typeBean.getCode() == 0) {
                    bundle.putSerializable("data", typeBean.getTypes());
                    infoTypeCallback.onBundleResult(0, bundle);
                }else{
                    msg.obj = activity.getString(R.string.get_activity_type_failed)+":"+typeBean.getFailinfo();
                    msg.what = 100;
                    this.handler.sendMessage(msg);
                }
            }else{
                msg.obj = activity.getString(R.string.get_activity_type_failed) + ":data is invalid";
                msg.what = 100;
                this.handler.sendMessage(msg);
            }

        } catch (Exception e) {
            msg.obj = activity.getString(R.string.get_activity_type_failed) + ":" + e.getMessage();
            msg.what = 100;
            this.handler.sendMessage(msg);
        }
    }


    /**
     * Dispatches on values[0] and ignores an empty call or an unknown name. TASK_ACTIVITY needs
     * four values, which fetchActivities always supplies.
     */
    @Override
    public void onStringsResult(String... values) {
        if(values.length >= 1){
            if (values[0].equals(TASK_NOTIFY_DETAIL)) {
                loadNotifyDetail();
            }else if(values[0].equals(TASK_ACTIVITY)){
                loadActivities(values[1],values[2],values[3]);
            }else if(values[0].equals(TASK_INFO_TYPE)) {
                loadInfoTypes();
            }
        }
    }


    /**
     * Called from the constructor; every failure path in the loaders sends its message to the
     * handler created here.
     */
    protected void initHandler() {
        this.handler = new ActivityHandler(this);
    }
}
