/*
 * Runs survey network requests as tasks on MyAsyncTask's thread pool and routes their outcomes.
 * Each public load or submit method stores its callback and inputs in fields, cancels the previous
 * task of that kind and starts a new task whose first string names the job; onStringsResult then
 * dispatches to a private fetch or post method. Those methods post a Gson-built JSON request,
 * reject bodies lacking the text "code", parse the reply and check its code. Code 0 goes to the
 * stored BundleCallback; most failures become a what-100 message with a text for SurveyHandler,
 * which toasts it and calls loadData on the current activity.
 */
package com.soltavex.huiju.modules.survey;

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
import com.soltavex.huiju.modules.survey.bean.SurveyGetBean;
import com.soltavex.huiju.modules.survey.bean.SurveyGetRequestBean;
import com.soltavex.huiju.modules.survey.bean.SurveySubmitBean;
import com.soltavex.huiju.modules.survey.bean.SurveySubmitRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseActivity;

import java.util.ArrayList;

public class SurveyTaskController implements StringsCallback {

    private static final String TAG = "Survey TaskController";
    private static final int DEFAULT_FLAG = 1;

    /**
     * These job names are sent as the first task argument and matched by onStringsResult with
     * equals; a name not listed there makes the task do nothing.
     */
    private static final String DETAIL_TASK_NAME = "getDetail";
    private static final String LIST_TASK_NAME = "getListTask";
    private static final String INFO_TYPE_TASK_NAME = "getInfoTypeTask";
    private static final String SURVEY_TASK_NAME = "getSurveyTask";
    private static final String SUBMIT_TASK_NAME = "submitSurveyTask";

    private Handler handler;

    private TaskFactory taskFactory = new TaskFactory();

    /**
     * There is one callback per kind, replaced on every call. surveyCallback serves both
     * loadSurvey and submitSurvey, so results of either go to whichever callback was passed last;
     * the bundle's "type" entry, "getSurvey" or "submitSurvey", tells them apart.
     */
    private BundleCallback detailCallback;
    private BundleCallback listCallback;
    private BundleCallback infoTypeCallback;
    private BundleCallback surveyCallback;

    /**
     * These hold the latest task of each kind; each public method cancels the held task, if any,
     * before creating and starting a replacement.
     */
    private TaskFactory.CallbackTask detailTask;
    private TaskFactory.CallbackTask listTask;
    private TaskFactory.CallbackTask infoTypeTask;
    private TaskFactory.CallbackTask surveyTask;
    private TaskFactory.CallbackTask submitTask;

    /**
     * The fetch methods read these inputs when their task runs, not from the task arguments; a
     * newer call replaces them, so a task that is still running may see the newer value.
     */
    private InfoListBean infoBean;
    private InfoListBean surveyInfo;
    private SurveySubmitRequestBean submitRequest = null;

    private static SurveyTaskController instance = null;
    /**
     * Replaced on every getInstance call. Error texts and SurveyHandler's toasts and loadData use
     * whichever activity was passed last, and it must be set before any fetch reports a failure.
     */
    static BaseActivity activity;

    /**
     * The activity is assigned before the null check, so reusing the existing controller still
     * sends its output to the new caller.
     */
    public static SurveyTaskController getInstance(BaseActivity activity) {
        SurveyTaskController.activity = activity;
        if (instance == null) {
            instance = new SurveyTaskController();
        }
        return instance;
    }

    public SurveyTaskController() {
        initHandler();
    }

    /**
     * infoBean supplies the id that fetchDetail requests.
     */
    public void loadDetail(BundleCallback callback, InfoListBean info) {
        detailCallback = callback;
        infoBean = info;

        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
        detailTask = taskFactory.createTask(this);
        detailTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{DETAIL_TASK_NAME});
    }

    /**
     * All four strings go to fetchList as task arguments. Example: ("bottom", "32", "7") requests
     * 16 items from begin 32 with type "7"; ("top", "32", "7") ignores begin and requests from 0.
     */
    public void loadList(BundleCallback callback, String position, String begin, String type) {
        listCallback = callback;
        if (listTask != null) {
            listTask.cancel(true);
            listTask = null;
        }
        listTask = taskFactory.createTask(this);
        listTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{LIST_TASK_NAME, position, begin, type});
    }

    /**
     * Starts a type-list fetch; the result reaches the callback under bundle type "infoType".
     */
    public void loadInfoTypes(BundleCallback callback) {
        infoTypeCallback = callback;
        if (infoTypeTask != null) {
            infoTypeTask.cancel(true);
            infoTypeTask = null;
        }
        infoTypeTask = taskFactory.createTask(this);
        infoTypeTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{INFO_TYPE_TASK_NAME});
    }

    /**
     * surveyInfo supplies the id whose questions fetchSurvey requests.
     */
    public void loadSurvey(BundleCallback callback, InfoListBean info) {
        surveyCallback = callback;
        surveyInfo = info;

        if (surveyTask != null) {
            surveyTask.cancel(true);
            surveyTask = null;
        }
        surveyTask = taskFactory.createTask(this);
        surveyTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{SURVEY_TASK_NAME});
    }

    /**
     * postSurvey serializes submitRequest as the request body.
     */
    public void submitSurvey(BundleCallback callback, SurveySubmitRequestBean request) {
        surveyCallback = callback;
        submitRequest = request;
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        submitTask = taskFactory.createTask(this);
        submitTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{SUBMIT_TASK_NAME});
    }

    /**
     * The null check sits outside the try, so a null infoBean reaches detailCallback with code 100
     * and an "info" text; every other failure goes to the handler as what 100.
     */
    private void fetchDetail() {
        Bundle args = new Bundle();
        Message msg = new Message();
        if (infoBean == null) {
            args.putString("info", "The info obj is null");
            detailCallback.onBundleResult(100, args);
        } else {
            try {
                HttpClient client = new HttpClient();
                InfoDetailRequestBean request = new InfoDetailRequestBean();
                request.setCatalog("5");
                request.setId(infoBean.getId());
                // A null login bean throws here and is reported through the catch, like a network
                // error.
                request.setSid(GlobalContext.getLoginRandomBean().getSid());

                String result = client.post(GlobalContext.getInstance()
                        .getInfoDetailUrl(), new Gson().toJson(request));
                Log.i(TAG, result);
                // Only the raw text is checked: a body without the substring "code" is rejected
                // before Gson parses it, and any body containing that substring anywhere goes on
                // to parsing.
                if (!result.contains("code")) {
                    msg.obj = activity.getString(R.string.get_survey_detail_failed) + ":"
                            + "data is invalid";
                    msg.what = 100;
                    handler.sendMessage(msg);
                    return;
                }

                InfoDetailBean detail = new Gson().fromJson(result,
                        InfoDetailBean.class);
                // Only code 0 counts as success, and the whole detail bean goes under "data".
                if (detail.getCode() == 0) {
                    args.putSerializable("data", detail);
                    detailCallback.onBundleResult(0, args);
                } else {
                    // The text is the get_survey_detail_failed string, a colon, then the server's
                    // failinfo.
                    msg.obj = activity.getString(R.string.get_survey_detail_failed) + ":"
                            + detail.getFailinfo();
                    msg.what = 100;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                msg.obj = activity.getString(R.string.get_survey_detail_failed) + ":"
                        + e.getMessage();
                msg.what = 100;
                handler.sendMessage(msg);
            }
        }
    }

    private void fetchList(String position, String begin, String type) {
        int currentPage = 0;
        Bundle args = new Bundle();
        args.putString("type", "infoListData");

        Message msg = new Message();
        try {
            // Only "top" keeps page 0. Any other position parses begin, and a non-numeric begin
            // throws NumberFormatException, which the catch reports as a list failure.
            if (!position.equals("top")) {
                currentPage = Integer.parseInt(begin);
            }

            HttpClient client = new HttpClient();
            InfoListRequestBean request = new InfoListRequestBean();
            request.setBegin(currentPage);
            request.setCatalog("5");
            request.setLimit(16);
            request.setSid(GlobalContext.getLoginRandomBean().getSid());
            request.setType(type);

            String result = client.post(
                    GlobalContext.getInstance().getInfoListUrl(), new Gson().toJson(request));
            Log.i(TAG, result);

            if (!result.contains("code")) {
                msg.obj = activity.getString(R.string.get_surveis_failed) + ":"
                        + "data is invalid";
                msg.what = 100;
                handler.sendMessage(msg);
                return;
            }

            InfoListBean infoList = new Gson().fromJson(result, InfoListBean.class);
            if (infoList.getCode() == 0) {
                ArrayList<InfoListBean> infoLists = infoList.getData();
                // An empty or null page counts as the end of the data only for "bottom", where
                // message 1 makes SurveyHandler toast get_null_history_data; for "top", even an
                // empty or null list goes to listCallback.
                if (position.equals("bottom") && ((infoLists == null) || (infoLists.size() == 0))) {
                    handler.sendEmptyMessage(1);
                } else {
                    // The bundle carries type "infoListData", the position echoed back and the
                    // list under "data".
                    args.putString("position", position);
                    args.putSerializable("data", infoLists);
                    listCallback.onBundleResult(0, args);
                }
            } else {
                msg.obj = activity.getString(R.string.get_surveis_failed) + ":"
                        + infoList.getFailinfo();
                msg.what = 100;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            msg.obj = activity.getString(R.string.get_surveis_failed) + ":" + e.getMessage();
            msg.what = 100;
            handler.sendMessage(msg);
        }
    }

    private void fetchInfoTypes() {
        Bundle args = new Bundle();
        args.putString("type", "infoType");
        Message msg = new Message();
        try {
            HttpClient client = new HttpClient();
            InfoTypeRequestBean request = new InfoTypeRequestBean();
            request.setSid(GlobalContext.getLoginRandomBean().getSid());
            request.setCatalog("5");
            String result = client.post(GlobalContext.getInstance()
                    .getTypeUrl(), new Gson().toJson(request));
            Log.i(TAG, result);
            if (!result.contains("code")) {
                msg.obj = activity.getString(R.string.get_survey_type_failed) + ":"
                        + "data is invalid";
                msg.what = 100;
                handler.sendMessage(msg);
                return;
            }

            InfoTypeBean type = new Gson().fromJson(result,
                    InfoTypeBean.class);
            if (type.getCode() == 0) {
                // Only the types list is passed on, not the whole bean.
                args.putSerializable("data", type.getTypes());
                infoTypeCallback.onBundleResult(0, args);
            } else {
                msg.obj = activity.getString(R.string.get_survey_type_failed) + ":"
                        + type.getFailinfo();
                msg.what = 100;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            msg.obj = activity.getString(R.string.get_survey_type_failed) + ":" + e.getMessage();
            msg.what = 100;
            handler.sendMessage(msg);
        }
    }

    private void fetchSurvey() {
        Bundle args = new Bundle();
        args.putString("type", "getSurvey");
        Message msg = new Message();
        try {
            HttpClient client = new HttpClient();
            SurveyGetRequestBean request = new SurveyGetRequestBean();
            // A null surveyInfo, left when loadSurvey was not called first, throws here and is
            // reported through the catch.
            request.setId(surveyInfo.getId());
            request.setSid(GlobalContext.getLoginRandomBean().getSid());

            String result = client.post(GlobalContext.getInstance()
                    .getSurveyUrl(), new Gson().toJson(request));
            Log.i(TAG, result);
            if (!result.contains("code")) {
                msg.obj = activity.getString(R.string.get_survey_data_failed) + ":"
                        + "data is invalid";
                msg.what = 100;
                handler.sendMessage(msg);
                return;
            }

            SurveyGetBean survey = new Gson().fromJson(result,
                    SurveyGetBean.class);
            if (survey.getCode() == 0) {
                // A successful reply with no questions still counts as a failure and is reported
                // with the bare get_survey_data_failed text; a null question list throws and goes
                // through the catch.
                if (survey.getQuestions().size() > 0) {
                    args.putSerializable("data", survey.getQuestions());
                    surveyCallback.onBundleResult(0, args);
                } else {
                    msg.what = 100;
                    msg.obj = activity.getString(R.string.get_survey_data_failed);
                    handler.sendMessage(msg);
                }
            } else {
                msg.obj = activity.getString(R.string.get_survey_data_failed) + ":"
                        + survey.getFailinfo();
                msg.what = 100;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            msg.obj = activity.getString(R.string.get_survey_data_failed) + ":" + e.getMessage();
            msg.what = 100;
            handler.sendMessage(msg);
        }
    }
 
    /**
     * Sends submitRequest as stored by submitSurvey; Gson serializes a null request as the text
     * "null".
     */
    private void postSurvey() {
        Bundle args = new Bundle();
        args.putString("type", "submitSurvey");
        Message msg = new Message();
        try {
            HttpClient client = new HttpClient();
            String result = client.post(GlobalContext.getInstance()
                    .getCommitSurveyUrl(), new Gson().toJson(submitRequest));
            Log.i(TAG, result);
            if (!result.contains("code")) {
                msg.what = 100;
                msg.obj = activity.getString(R.string.submit_survey_data_failed) + ":"
                        + "data is invalid";
                handler.sendMessage(msg);
                return;
            }

            SurveySubmitBean submitBean = new Gson().fromJson(result,
                    SurveySubmitBean.class);
            if (submitBean.getCode() == 0) {
                // On success the callback gets a bundle holding only type "submitSurvey", with no
                // data.
                surveyCallback.onBundleResult(0, args);
            } else {
                // A non-zero code is reported without the server's failinfo, unlike in the other
                // fetches.
                msg.what = 100;
                msg.obj = activity.getString(R.string.submit_survey_data_failed);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 100;
            msg.obj = activity.getString(R.string.submit_survey_data_failed) + ":" + e.getMessage();
            handler.sendMessage(msg);
        }
    }

    // Runs on the background task; the first string names the job to run
    @Override
    public void onStringsResult(String... strings) {
        // At least one string is needed. The list job also reads strings[1] to strings[3], which
        // loadList always supplies. An unmatched name does nothing, so neither a callback nor a
        // handler message follows.
        if (strings.length >= 1) {
            if (strings[0].equals(DETAIL_TASK_NAME)) {
                fetchDetail();
            } else if (strings[0].equals(LIST_TASK_NAME)) {
                fetchList(strings[1], strings[2], strings[3]);
            } else if (strings[0].equals(INFO_TYPE_TASK_NAME)) {
                fetchInfoTypes();
            } else if (strings[0].equals(SURVEY_TASK_NAME)) {
                fetchSurvey();
            } else if(strings[0].equals(SUBMIT_TASK_NAME)) {
                postSurvey();
            }
        }
    }

    /**
     * This runs from the constructor, so an override in a subclass runs before that subclass's own
     * field initializers.
     */
    protected void initHandler() {
        // SurveyHandler uses Handler's no-argument constructor, which binds to the constructing
        // thread's Looper. Messages from the background fetches are handled on that thread, and
        // building the controller on a thread without a Looper throws.
        handler = new SurveyHandler(this);
    }
}
