/*
 * Shows the detail of the InfoListBean passed in the launching intent. InfoController fetches it,
 * and the BundleCallback result is posted through MasterXuHandler to the UI thread. On success the
 * HTML is reshaped with Jsoup and shown in a WebView, training items are merged into the grid list
 * shared with MasterXuAdapter, and the survey list backs the answer button. A wait cover shows
 * while loading and is hidden by the handler or WebView callbacks. Pull-to-refresh repeats the
 * request, guarded by the loading flag, and the listener classes in this package reach into the
 * package-visible fields.
 */
package com.soltavex.huiju.modules.masterxu.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.masterxu.adapter.MasterXuAdapter;
import com.soltavex.huiju.support.http.InfoController;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseActivity;
import com.soltavex.huiju.ui.widget.MyGridView;

import java.util.ArrayList;

import org.jsoup.Jsoup;

public class MasterXuActivity extends BaseActivity implements BundleCallback {
    private static final String TAG = "MasterXuActivity";
    /**
     * Matches case 0 in MasterXuHandler; error messages carry the positive result code as their
     * what instead.
     */
    private static final int MSG_SUCCESS = 0;

    private RelativeLayout waitCover;
    private TextView waitContentView;
    private RelativeLayout noContentView;

    private ScrollView scrollView;
    PullToRefreshScrollView refreshView;

    private MyGridView gridView;

    private WebView contentWebView;
    private ImageView answerImage;

    private Handler handler;
    MasterXuAdapter adapter;
    InfoController httpClient = new InfoController();

    InfoListBean listBean;
    /**
     * Same instance the adapter holds, so adding to it and notifying the adapter updates the grid.
     */
    ArrayList<InfoListBean> infoList = new ArrayList<InfoListBean>();
    /**
     * Starts empty, so the answer button does nothing until a detail load with at least one
     * training item assigns it.
     */
    ArrayList<InfoListBean> surveyList = new ArrayList<InfoListBean>();

    /**
     * Set by MasterXuRefreshListener when a pull starts a request and cleared by every
     * MasterXuHandler branch.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle payload) {
        super.onCreate(payload);

        listBean = (InfoListBean) getIntent().getSerializableExtra("data");

        // initHandler must run first so the handler exists before any request can call back.
        initHandler();
        initContentViews();
        loadMasterList();
    }

    private void loadMasterList() {
        setLoadingState(true, getString(R.string.wait_master_xu_list));
        httpClient.requestInfoDetail(this, listBean);
    }

    private void initContentViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflates into rootView from BaseActivity, so the findViewById calls below only find
        // their views after this line.
        inflater.inflate(R.layout.master_xu_club, rootView);

        setTopBarColor(getResources().getColor(R.color.master_xu), "101");

        titleView.setText(getString(R.string.func_master_xu));
        titleView.setTextColor(getResources().getColor(R.color.white));

        leftButton.setVisibility(View.VISIBLE);
        setLeftImage(R.drawable.top_back_btn_white);
        leftButton.setOnClickListener(new MasterXuBackClickListener(this));

        waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
        waitContentView = (TextView) findViewById(R.id.wait_content_tv);

        noContentView = (RelativeLayout) findViewById(R.id.content_none);

        refreshView = (PullToRefreshScrollView) findViewById(R.id.master_xu_refresh_view);
        refreshView.setOnRefreshListener(new MasterXuRefreshListener(this));
        // Only pulling down from the top is enabled, so the refresh listener's PULL_FROM_START
        // branch is the one that runs.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        scrollView = refreshView.getRefreshableView();
        scrollView.smoothScrollTo(0, 0);

        gridView = (MyGridView) findViewById(R.id.master_xu_grid);
        gridView.setOnItemClickListener(new MasterXuItemClickListener(this));

        adapter = new MasterXuAdapter(this, infoList);
        gridView.setAdapter(adapter);

        contentWebView = (WebView) findViewById(R.id.master_xu_content);
        initWebView();

        answerImage = (ImageView) findViewById(R.id.answer_xu);
        answerImage.setOnClickListener(new MasterXuAnswerClickListener(this));
    }

    private void initWebView() {
        contentWebView.setBackgroundColor(0);

        WebSettings webSetting = contentWebView.getSettings();

        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSetting.setPluginState(WebSettings.PluginState.ON);
        // These wide-viewport and overview settings last only until the first detail loads,
        // because processContent turns both off.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setAppCacheEnabled(true);

        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);

        //启用js权限
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        contentWebView.setBackgroundResource(R.color.transparent);

        contentWebView.setWebChromeClient(new MasterXuChromeClient());
        contentWebView.setWebViewClient(new MasterXuWebViewClient());
    }

    /**
     * A null content keeps the current wait text, which lets callbacks hide the cover without
     * changing it.
     */
    void setLoadingState(boolean state, String content) {
        if (content != null) {
            waitContentView.setText(content);
        }

        if (state) {
            waitCover.setVisibility(View.VISIBLE);
        } else {
            waitCover.setVisibility(View.GONE);
        }
    }

    /**
     * Runs in the loaded page: it joins every img src into one comma-separated string with a
     * trailing comma and gives each image a click handler. The loop finishes before any click, so
     * every handler passes the full list, not just its own image, to
     * window.imagelistner.openImage.
     */
    private void injectImageClickScript() {
        contentWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgurl='';" +
                " for(var i=0;i<objs.length;i++)  " +
                "{imgurl+=objs[i].src+',';" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(imgurl);  " +
                "    }  " +
                "}" +
                "})()");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super so the slide-to-right exit animation replaces the default finish
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Rewrites the HTML and retunes the WebView for it. With images, each img gets style
     * width:100%, replacing any inline style, and columns are narrowed; without images a
     * single-column layout is used. Both paths turn off wide viewport and overview mode, and Jsoup
     * returns a full document with html, head and body added where missing.
     */
    private String processContent(String content) {
        org.jsoup.nodes.Document doc = Jsoup.parse(content);

        org.jsoup.select.Elements imgs = doc.select("img");
        WebSettings webSetting = contentWebView.getSettings();

        //处理图片加载
        if (imgs.size() != 0) {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSetting.setUseWideViewPort(false);
            webSetting.setLoadWithOverviewMode(false);

            for (org.jsoup.nodes.Element img : imgs) {
                img.attr("style", "width:100%");
            }

        } else {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSetting.setUseWideViewPort(false);
            webSetting.setLoadWithOverviewMode(false);
        }

        return doc.toString();
    }

    /**
     * Called on the UI thread by MasterXuHandler; processContent runs first because the settings
     * it changes must be in place before the page loads.
     */
    void onDetailLoaded(InfoDetailBean bean, Bundle payload) {
        final String content = processContent(bean.getContent());
        contentWebView.loadDataWithBaseURL(null,
                content,
                "text/html",
                "utf-8",
                null);

        ArrayList<InfoListBean> temp = bean.getTraining_ID();

        // Items already in the list, compared with equals, are skipped, so a refresh appends only
        // new ones and never removes old ones.
        for (InfoListBean item : temp) {
            if (!infoList.contains(item)) {
                infoList.add(item);
            }
        }
        adapter.notifyDataSetChanged();

        // surveyList is replaced only when the grid has items; otherwise whatever survey list was
        // there before stays.
        if (infoList.size() == 0) {
            noContentView.setVisibility(View.VISIBLE);
        } else {
            noContentView.setVisibility(View.GONE);
            surveyList = bean.getSURVERY_ID();
        }
    }


    /**
     * The Handler is bound to the thread running onCreate, the main thread, so every message sent
     * to it is handled there.
     */
    protected void initHandler() {
        handler = new MasterXuHandler(this);
    }

    @Override
    public void onBundleResult(int resultCode, Bundle payload) {
        final String type = payload.getString("type");

        final Message msg = new Message();

        // The error code becomes what, so MasterXuHandler sends 100 and 1010 to their own cases
        // and any other code to its default branch.
        if (resultCode > 0) { // 表示发生错误
            final String errorMsg = payload.getString("error");
            msg.what = resultCode;

            if (type.equals("infoListDetail")) {
                msg.obj = getString(R.string.get_master_xu_detail_error) + ":" + errorMsg;
            }

            handler.sendMessage(msg);

        } else {
            // A success of any other type sends no message, so the cover and the loading flag stay
            // as they are.
            if (type.equals("infoListDetail")) {
                InfoDetailBean bean = (InfoDetailBean) payload.getSerializable("data");

                msg.what = MSG_SUCCESS;
                msg.obj = bean;
                msg.setData(payload);
                handler.sendMessage(msg);
            }
        }
    }

    private class MasterXuChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The cover is hidden here at full progress and again in onPageFinished, whichever
            // comes first; hiding it twice has no further effect.
            if (newProgress == 100) {
                setLoadingState(false, null);
            }

            super.onProgressChanged(view, newProgress);
        }
    }

    private class MasterXuWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);

            super.onPageFinished(view, url);

            // Injected only after the page finishes, so the img elements exist in the DOM when the
            // script runs.
            injectImageClickScript();

            setLoadingState(false, null);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            setLoadingState(false, null);

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
