/*
 * Runs the courseware list, detail and order requests as background tasks and reports each one as
 * a result code plus Bundle to the BundleCallback given with that request. Each public call saves
 * its listener and input, cancels the previous task of its kind and starts a new one from the
 * TaskFactory with an action name. onStringsResult routes that name to a worker that posts a
 * Gson-encoded request, parses the reply and reports 0 on success, 100 on any failure, and, for
 * lists only, 2 when a bottom load comes back empty. List loads also carry a generation number so
 * that only the newest one reports.
 */
package com.soltavex.huiju.modules.courseware;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoDetailRequestBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.bean.InfoListRequestBean;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.modules.courseware.bean.OrderBean;
import com.soltavex.huiju.modules.courseware.bean.OrderRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.support.task.TaskFactory.CallbackTask;

import java.util.ArrayList;

public class CoursewareController implements StringsCallback {
    private static CoursewareController instance;
    private static final String TAG = "CoursewareController";

    private static final String GET_INFO_TYPE_ACTION = "getInfoTypeTask";
    private static final String GET_COURSEWARE_LIST_ACTION = "getCoursewareList";
    private static final String GET_COURSEWARE_DETAIL_ACTION = "getCoursewareDetail";
    public static final String CREATE_ORDER_ACTION = "createOrder";

    /**
     * Each listener is replaced by the next call of its kind, so a result reaches whichever
     * listener was set last for that kind.
     */
    private BundleCallback listListener;
    private BundleCallback detailListener;
    private BundleCallback orderListener;

    /**
     * The workers read these inputs when they run, not when the call was made; detail and order
     * calls both write selectedInfo.
     */
    private InfoTypeBean selectedType;
    private InfoListBean selectedInfo;

    private TaskFactory taskFactory = new TaskFactory();

    private CallbackTask listTask;
    /**
     * Counts list loads; it is bumped in loadCoursewareList and compared in reportList on the
     * worker, and volatile so the worker reads the latest count.
     */
    private volatile int listGeneration;
    private CallbackTask detailTask;
    private CallbackTask orderTask;

    /**
     * Each call returns a separate controller with its own tasks, listeners and generation
     * counter.
     */
    public static CoursewareController create () {
        return new CoursewareController();
    }

    /**
     * begin must parse as an int, since it becomes the request offset; position is passed through
     * to the result, and only "bottom" with an empty page yields code 2. Each call restarts the
     * list load and makes every earlier one stale.
     */
    public void loadCoursewareList (BundleCallback listener, InfoTypeBean type, String begin, String position) {
        this.listListener = listener;
        selectedType = type;
        // cancel(true) asks the old task to stop, but a worker already inside its HTTP call may
        // still finish; the generation check in reportList drops that result.
        if (listTask != null) {
            listTask.cancel(true);
            listTask = null;
        }
        // Example: two quick loads get generations 1 and 2; if load 1 finishes last, reportList
        // compares "1" with the current 2 and discards it.
        listGeneration++;
        listTask = taskFactory.createTask(this);
        // Extra params arrive in onStringsResult as params[1], params[2] and params[3] (the load generation).
        listTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, GET_COURSEWARE_LIST_ACTION, begin, position,
                String.valueOf(listGeneration));
    }

    public void loadCoursewareDetail (BundleCallback listener, InfoListBean info) {
        this.detailListener = listener;
        selectedInfo = info;
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
        detailTask = taskFactory.createTask(this);
        detailTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, GET_COURSEWARE_DETAIL_ACTION);
    }

    public void createOrder (BundleCallback listener, InfoListBean info) {
        this.orderListener = listener;
        selectedInfo = info;
        if (orderTask != null) {
            orderTask.cancel(true);
            orderTask = null;
        }
        orderTask = taskFactory.createTask(this);
        orderTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, CREATE_ORDER_ACTION);
    }

    /**
     * Builds the request with catalog "10", offset begin and page size 24. A type whose id is null
     * is sent as a one-item label list holding its name; any other type is sent by its id.
     */
    private void fetchCoursewareList(String begin, String position, String generation) {
        Bundle result = new Bundle();
        result.putString("type", "infoListData");
        try {
            HttpClient client = new HttpClient();
            String requestBody;
            String url = GlobalContext.getInstance().getInfoListUrl();
            InfoListRequestBean requestBean = new InfoListRequestBean();
            requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
            requestBean.setCatalog("10");
            // A non-numeric begin throws NumberFormatException here, which the catch below reports
            // as code 100 with the exception message.
            requestBean.setBegin(Integer.parseInt(begin));
            requestBean.setLimit(24);
            if (selectedType.getId() == null) {
                ArrayList<String> labels = new ArrayList<String>();
                labels.add(selectedType.getName());
                requestBean.setLabels(labels);
            } else {
                requestBean.setType(selectedType.getId());
            }
            requestBody = (new Gson()).toJson(requestBean);
            String resp = client.post(url, requestBody);
            Log.i(TAG, resp);
            // Only a body containing the text "code" is parsed as JSON; any other body, an empty
            // one included, is reported as 100 with "data is invalid".
            if (resp.contains("code")) {
                InfoListBean responseBean = (new Gson()).fromJson(resp, InfoListBean.class);
                if (responseBean.getCode() == 0) {
                    ArrayList<InfoListBean> newRelations = responseBean.getData();
                    // An empty or null page from a bottom load means no more results and reports 2
                    // with no data; a top load reports 0 even when its page is empty or null.
                    if (position.equals("bottom")
                            && (newRelations == null || newRelations.size() == 0)) { //向上加载，但已经没有更多结果
                        reportList(generation, 2, result);
                    } else {
                        result.putString("position", position);
                        result.putSerializable("data", newRelations);
                        reportList(generation, 0, result);
                    }
                } else {
                    result.putString("error", responseBean.getFailinfo());
                    reportList(generation, 100, result);
                }
            } else {
                result.putString("error", "data is invalid");
                reportList(generation, 100, result);
            }
        } catch (Exception e) {
            // Any exception, such as from HTTP, Gson or a null value, becomes code 100;
            // getMessage() may be null, so "error" can hold null.
            result.putString("error", e.getMessage());
            reportList(generation, 100, result);
        }
    }

    /**
     * Forwards a list result only if its generation string still equals the current count as text;
     * it is synchronized so results from several workers reach the listener one at a time.
     */
    private synchronized void reportList(String generation, int code, Bundle result) {
        if (generation.equals(String.valueOf(listGeneration))) {
            listListener.onBundleResult(code, result);
        }
    }

    /**
     * With no selected item it reports 100 at once, with the text under "info" rather than
     * "error", so a listener that reads only "error" gets nothing.
     */
    private void fetchCoursewareDetail() {
        Bundle param = new Bundle();
        param.putString("type", "infoListDetail");
        if (selectedInfo == null) {
            param.putString("info", "课件不存在，请检查");
            detailListener.onBundleResult(100, param);
        } else {
            try {
                HttpClient client = new HttpClient();
                String requestBody;
                String url = GlobalContext.getInstance().getInfoDetailUrl();
                InfoDetailRequestBean requestBean = new InfoDetailRequestBean();
                requestBean.setCatalog("10");
                requestBean.setId(selectedInfo.getId());
                requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
                requestBody = (new Gson()).toJson(requestBean);
                String resp = client.post(url, requestBody);
                Log.i(TAG, resp);
                if (resp.contains("code")) {
                    InfoDetailBean responseBean = (new Gson()).fromJson(resp, InfoDetailBean.class);
                    if (responseBean.getCode() == 0) {
                        param.putSerializable("data", responseBean);
                        detailListener.onBundleResult(0, param);
                    } else {
                        param.putString("error", responseBean.getFailinfo());
                        detailListener.onBundleResult(100, param);
                    }
                } else {
                    param.putString("error", "data is invalid");
                    detailListener.onBundleResult(100, param);
                }
            } catch (Exception e) {
                param.putString("error", e.getMessage());
                detailListener.onBundleResult(100, param);
            }
        }
    }

    /**
     * Creates a payment order for selectedInfo with info type "10", pay path "Alipay", the price
     * as the string form of getCharge(), the product name from the buy_courseware resource and the
     * item title as the description. It reports the same way as the detail worker, including the
     * "info" key when no item is selected.
     */
    private void submitOrder() {
        Bundle param = new Bundle();
        param.putString("type", "createOrder");
        if (selectedInfo == null) {
            param.putString("info", "课件不存在，请检查");
            orderListener.onBundleResult(100, param);
        } else {
            try {
                HttpClient client = new HttpClient();
                String requestBody;
                String url = GlobalContext.getInstance().getCreateOrderUrl();
                OrderRequestBean requestBean = new OrderRequestBean();
                requestBean.setINFO_ID(selectedInfo.getId());
                requestBean.setINFO_TYPE("10");
                requestBean.setPAY_PATH("Alipay");
                requestBean.setPRICE("" + selectedInfo.getCharge());
                requestBean.setPRODUCT_NAME(GlobalContext.getInstance().getString(R.string.buy_courseware));
                requestBean.setPRODUCT_DESC(selectedInfo.getTitle());
                requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
                requestBody = (new Gson()).toJson(requestBean);
                String resp = client.post(url, requestBody);
                Log.i(TAG, resp);
                if (resp.contains("code")) {
                    OrderBean orderBean = (new Gson()).fromJson(resp, OrderBean.class);
                    if (orderBean.getCode() == 0) {
                        param.putSerializable("data", orderBean);
                        orderListener.onBundleResult(0, param);
                    } else {
                        param.putString("error", orderBean.getFailinfo());
                        orderListener.onBundleResult(100, param);
                    }
                } else {
                    param.putString("error", "data is invalid");
                    orderListener.onBundleResult(100, param);
                }
            } catch (Exception e) {
                param.putString("error", e.getMessage());
                orderListener.onBundleResult(100, param);
            }
        }

    }

    /**
     * Routes on the action name in params[0]; an empty array or an unknown name does nothing. The
     * list action reads params[1] to params[3], which loadCoursewareList supplies, while detail
     * and order take their inputs from fields set before the task started.
     */
    @Override
    public void onStringsResult(String... params) {
        if (params.length >= 1) {
            if (params[0].equals(GET_COURSEWARE_LIST_ACTION)) {
                fetchCoursewareList(params[1], params[2], params[3]);
            } else if (params[0].equals(GET_COURSEWARE_DETAIL_ACTION)) {
                fetchCoursewareDetail();
            } else if (params[0].equals(CREATE_ORDER_ACTION)) {
                submitOrder();
            }
        }
    }
}
