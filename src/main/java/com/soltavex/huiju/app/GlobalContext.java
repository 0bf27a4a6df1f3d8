/*
 * Starts app-wide services and holds state that the whole process shares. onCreate configures the
 * Universal Image Loader, publishes the instance through getInstance, initialises the crash
 * handler and the chat SDK, and then registers a receiver for the SDK's new-message broadcasts.
 * Every endpoint URL is derived from host through baseUrl, then apiBaseUrl, then one field per
 * endpoint; the field initializers build them first and refreshUrls builds them again. Changing
 * the server therefore needs setHost followed by refreshUrls. Login data sits in static fields
 * that are read and written through static accessors.
 */
package com.soltavex.huiju.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.soltavex.huiju.bean.LoginBean;
import com.soltavex.huiju.bean.LoginRandomBean;
import com.soltavex.huiju.broadcastreceiver.NewMessageBroadcastReceiver;

import java.io.File;

/**
 * 全局Application对象，管理全局数据
 *
 */
public class GlobalContext extends Application {

    /**
     * These login beans are static, so all callers share them for as long as the process lives.
     * They stay null until a setter stores a value.
     */
    private static LoginRandomBean loginRandomBean;
    private static LoginBean loginBean;
    public final static String SERVER_ADDRESS = "portal.server.example:8080";
    private static GlobalContext instance;
    public static final boolean DEBUG = true;
    public static boolean debugMode = false;
    /**
     * This value is static, so setClientCode on any instance changes what every caller sees.
     */
    private static String channelCode = "00001"; //渠道号

    /**
     * This is the initial host. The URL fields below are built from it in declaration order, so
     * host must stay declared before them.
     */
    private String host = AppConstants.DEFAULT_HOST;
    /**
     * baseUrl is the http scheme, the host and "/huiju/", and apiBaseUrl appends "api/". Each
     * endpoint below therefore reads as host, then /huiju/api/, then its own path.
     */
    private String baseUrl = "http://" + host + "/huiju/";
    private String apiBaseUrl = baseUrl + "api/";
    private String randomUrl = apiBaseUrl + "get_random";
    private String loginUrl = apiBaseUrl + "login";
    private String infoListUrl = apiBaseUrl + "get_info_list";
    private String commentsUrl = apiBaseUrl + "get_comments";
    private String infoDetailUrl = apiBaseUrl + "get_info_detail";
    private String postCommentUrl = apiBaseUrl + "post_comment";
    private String typeUrl = apiBaseUrl + "get_type";
    private String createOrderUrl = apiBaseUrl + "pay/createOrder";
    private String examUrl = apiBaseUrl + "get_exam";
    private String surveyUrl = apiBaseUrl + "get_survey";
    private String commitAnswerUrl = apiBaseUrl + "commit_user_answer";
    private String commitSurveyUrl = apiBaseUrl + "commit_user_survey";
    private String favoriteListUrl = apiBaseUrl + "get_favoirate";
    private String triggerFavoriteUrl = apiBaseUrl + "trigger_favorite";
    private String changePasswordUrl = apiBaseUrl + "change_password";
    private String circleListUrl = apiBaseUrl + "get_circle_list";
    private String postCircleUrl = apiBaseUrl + "post_circle";
    private String circleRepliesUrl = apiBaseUrl + "get_circle_replies";
    private String circleApprovalUrl = apiBaseUrl + "get_circle_approval";
    private String approveCircleUrl = apiBaseUrl + "approve_circle";
    private String deleteCircleUrl = apiBaseUrl + "del_circle";
    private String signupUrl = apiBaseUrl + "post_signup";
    private String setPortraitUrl = apiBaseUrl + "set_portrait";
    private String heartbeatUrl = apiBaseUrl + "heartbeat";
    private String checkUrl = apiBaseUrl + "check";
    /**
     * The update download hangs off baseUrl rather than apiBaseUrl, so its path has no api/
     * segment.
     */
    private String appUpdateUrl = baseUrl + "update/flashfox.apk";
    private String askListUrl = apiBaseUrl + "get_ask_list";
    private String postAskUrl = apiBaseUrl + "post_ask";
    private String askRepliesUrl = apiBaseUrl + "get_ask_replies";
    private String subLabelsUrl = apiBaseUrl + "get_sublabels";
    private String myCreditsUrl = apiBaseUrl + "get_my_credits";
    private String creditExchangeUrl = apiBaseUrl + "credit_exchange";
    private String triggerApproveUrl = apiBaseUrl + "trigger_approve";
    private String appSecret = "YOUR_APP_SECRET";
    private String versionFileName = AppConstants.VERSION_FILE_NAME;

    @Override
    public void onCreate() {
        super.onCreate();

        // This runs at process start, before any activity, so the adapters that call displayImage
        // get a configured loader.
        initImageLoader(getApplicationContext());
        // The instance is set after the image loader is ready but before the crash handler and
        // chat SDK start. getInstance returns null until this line runs.
        instance = this;
        com.soltavex.huiju.support.error.CrashHandler.getInstance().init(getApplicationContext());
        EMChat.getInstance().init(getApplicationContext());
        EMChat.getInstance().setDebugMode(true);
        // The receiver is registered last, after the chat SDK init above, so the broadcast action
        // is looked up from a chat manager that has already been initialised.
        registerMessageReceiver();
    }

    private void registerMessageReceiver() {
        NewMessageBroadcastReceiver msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
        // Priority 3 puts this receiver ahead of receivers at the default priority of 0 when the
        // broadcast is delivered in order.
        intentFilter.setPriority(3);
        registerReceiver(msgReceiver, intentFilter);
    }

    /**
     * Rebuilds every URL from the current host in the same order as the field initializers:
     * baseUrl first, then apiBaseUrl, then the endpoints that append to them. Call it after
     * setHost. A new endpoint has to be added both here and in its field initializer, or it will
     * stay on the old host after a host change.
     */
    public void refreshUrls() {
        baseUrl = "http://" + host + "/huiju/";
        apiBaseUrl = baseUrl + "api/";
        randomUrl = apiBaseUrl + "get_random";
        loginUrl = apiBaseUrl + "login";
        infoListUrl = apiBaseUrl + "get_info_list";
        typeUrl = apiBaseUrl + "get_type";
        infoDetailUrl = apiBaseUrl + "get_info_detail";
        commentsUrl = apiBaseUrl + "get_comments";
        postCommentUrl = apiBaseUrl + "post_comment";
        examUrl = apiBaseUrl + "get_exam";
        commitAnswerUrl = apiBaseUrl + "commit_user_answer";
        surveyUrl = apiBaseUrl + "get_survey";
        commitSurveyUrl = apiBaseUrl + "commit_user_survey";
        favoriteListUrl = apiBaseUrl + "get_favoirate";
        triggerFavoriteUrl = apiBaseUrl + "trigger_favorite";
        changePasswordUrl = apiBaseUrl + "change_password";
        circleListUrl = apiBaseUrl + "get_circle_list";
        postCircleUrl = apiBaseUrl + "post_circle";
        circleRepliesUrl = apiBaseUrl + "get_circle_replies";
        circleApprovalUrl = apiBaseUrl + "get_circle_approval";
        approveCircleUrl = apiBaseUrl + "approve_circle";
        deleteCircleUrl = apiBaseUrl + "del_circle";
        signupUrl = apiBaseUrl + "post_signup";
        setPortraitUrl = apiBaseUrl + "set_portrait";
        heartbeatUrl = apiBaseUrl + "heartbeat";
        checkUrl = apiBaseUrl + "check";
        askListUrl = apiBaseUrl + "get_ask_list";
        postAskUrl = apiBaseUrl + "post_ask";
        askRepliesUrl = apiBaseUrl + "get_ask_replies";
        appUpdateUrl = baseUrl + "update/flashfox.apk";
        createOrderUrl = apiBaseUrl + "pay/createOrder";
        subLabelsUrl = apiBaseUrl + "get_sublabels";
        myCreditsUrl = apiBaseUrl + "get_my_credits";
        creditExchangeUrl = apiBaseUrl + "credit_exchange";
        triggerApproveUrl = apiBaseUrl + "trigger_approve";
    }

    public String getAppSecret() {
        return appSecret;
    }

    /**
     * Returns the instance stored in onCreate, or null if called before the application has been
     * created.
     */
    public static GlobalContext getInstance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getHost() {
        return host;
    }

    /**
     * This only stores the host, and the URL fields keep their old values until refreshUrls runs.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public String getClientCode() {
        return channelCode;
    }

    public void setClientCode(String clientCode) {
        this.channelCode = clientCode;
    }

    public String getRandomUrl() {
        return randomUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getInfoListUrl() {
        return infoListUrl;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public String getInfoDetailUrl() {
        return infoDetailUrl;
    }

    public String getCreateOrderUrl() {
        return createOrderUrl;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public String getPostCommentUrl() {
        return postCommentUrl;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public String getCommitAnswerUrl() {
        return commitAnswerUrl;
    }

    public String getCommitSurveyUrl() {
        return commitSurveyUrl;
    }

    public String getFavoriteListUrl() {
        return favoriteListUrl;
    }

    public String getTriggerFavoriteUrl() {
        return triggerFavoriteUrl;
    }

    public String getChangePasswordUrl() {
        return changePasswordUrl;
    }

    /**
     * Returns the same value as getBaseUrl.
     */
    public String getServerUrl() {
        return baseUrl;
    }

    public String getCircleListUrl() {
        return circleListUrl;
    }

    public String getPostCircleUrl() {
        return postCircleUrl;
    }

    public String getCircleRepliesUrl() {
        return circleRepliesUrl;
    }

    public String getCircleApprovalUrl() {
        return circleApprovalUrl;
    }

    public String getApproveCircleUrl() {
        return approveCircleUrl;
    }

    public String getDeleteCircleUrl() {
        return deleteCircleUrl;
    }

    public String getAskListUrl() {
        return askListUrl;
    }

    public String getPostAskUrl() {
        return postAskUrl;
    }

    public String getAskRepliesUrl() {
        return askRepliesUrl;
    }

    public String getSignupUrl() {
        return signupUrl;
    }

    public String getSetPortraitUrl() {
        return setPortraitUrl;
    }

    public String getHeartbeatUrl() {
        return heartbeatUrl;
    }

    public String getAppUpdateUrl() {
        return appUpdateUrl;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public String getSubLabelsUrl() {
        return subLabelsUrl;
    }

    public String getMyCreditsUrl() {
        return myCreditsUrl;
    }

    public String getCreditExchangeUrl() {
        return creditExchangeUrl;
    }

    public String getTriggerApproveUrl() {
        return triggerApproveUrl;
    }

    /**
     * This is static, so it can be called with any Context. It must run before the first
     * displayImage call, and onCreate calls it before anything else.
     */
    public static void initImageLoader(Context context) {
        // The cache directory "huiju/Cache" is obtained through StorageUtils, and the resolved
        // path is logged.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "huiju/Cache");
        Log.d("cacheDir", cacheDir.getPath());
        // Uses three loader threads at thread priority 3, below Java's normal 5. The memory cache
        // is 5 * 1024 * 1024 = 5,242,880 bytes and the disk cache size is 50 * 1024 * 1024 =
        // 52,428,800 bytes. Only one decoded size per image is kept in memory, and cached files
        // are named by the MD5 of the URI. LIFO order loads the most recently requested images
        // first, which favours rows just scrolled into view.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPoolSize(3)
        .threadPriority(3)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCacheSize(5 * 1024 * 1024)
        .diskCacheSize(50 * 1024 * 1024)
        .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .diskCache(new UnlimitedDiskCache(cacheDir))
        .writeDebugLogs()
        .build();
        // Configures the process-wide singleton, so ImageLoader.getInstance() everywhere returns
        // this configured loader.
        ImageLoader.getInstance().init(config);
    }

    public static LoginRandomBean getLoginRandomBean() {
        return loginRandomBean;
    }

    public static void setLoginRandomBean(LoginRandomBean loginRandomBean) {
        GlobalContext.loginRandomBean = loginRandomBean;
    }

    public static LoginBean getLoginBean() {
        return loginBean;
    }

    public static void setLoginBean(LoginBean loginBean) {
        GlobalContext.loginBean = loginBean;
    }

    /**
     * Returns the file name copied from AppConstants.VERSION_FILE_NAME at construction.
     */
    public String getVersionFileName() {
        return versionFileName;
    }
}
