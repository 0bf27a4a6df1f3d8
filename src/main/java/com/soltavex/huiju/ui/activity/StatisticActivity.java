/*
 * Shows a server-rendered statistics page for one item inside a WebView. onCreate reads the item
 * id from the intent, builds the title bar and web view, shows the wait cover and posts a message
 * to its StatisticHandler, whose code-0 branch calls loadStatisticPage to load the analysis URL
 * for that id. The wait cover is hidden again when progress reaches 100, when the page finishes or
 * when a load error arrives; each finished page also runs a script that wires every image's click
 * to a page-side openImage call.
 */
package com.soltavex.huiju.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.support.task.StringsCallback;

@SuppressLint("JavascriptInterface")
public class StatisticActivity extends BaseActivity implements StringsCallback {
    private static final String TAG = "StatisticActivity";
    /**
     * Message code that StatisticHandler maps to loadStatisticPage; it must match that handler's
     * case 0.
     */
    private static final int MSG_LOAD_STATISTIC = 0;
    private static final String GET_STATISTIC = "getStatistic";
    /**
     * Id of the item to analyze, set from the intent's "id" extra in onCreate; when the extra is
     * absent getStringExtra yields null and the URL ends in the text null.
     */
    private String infoId = "";

    /**
     * webview
     */
    private WebView webView;

    /**
     * Overlay shown while the page loads; setWaitVisible toggles it and can change its text.
     */
    private RelativeLayout waitCover;
    private TextView waitContentText;

    /**
     * Created on the main thread in onCreate, so its messages are handled there only after
     * onCreate returns and the views exist.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are built; the id is only used once the load message is handled.
        this.infoId = getIntent().getStringExtra("id");
        initContentViews();
        initHandler();
        setWaitVisible(true, null);
        // Posting rather than calling loadStatisticPage directly defers the load until onCreate
        // has finished.
        handler.sendEmptyMessage(MSG_LOAD_STATISTIC);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.statistic_wv);

        // 设置布局参数
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        WebSettings ws = webView.getSettings();

        // JavaScript must stay on for the javascript: URL that injectImageClickScript loads to
        // run.
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        // LOAD_NO_CACHE sends every load to the network, so the figures are fetched fresh each
        // time.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundResource(R.color.transparent);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The chrome client hides the wait cover at progress 100; the page client handles link
        // loading, page completion and errors.
        webView.setWebChromeClient(new StatisticProgressClient());
        webView.setWebViewClient(new StatisticPageClient());
        webView.setVisibility(View.VISIBLE);
    }

    protected void initHandler() {
        handler = new StatisticHandler(this);
    }


    private void initContentViews() {
        // ---⬇⬇⬇---layout填入中央区---⬇⬇⬇---**************************************************
        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout goes into the base activity's rootView, so the findViewById lookups below
        // find its views.
        inflater.inflate(R.layout.statistic, rootView);
        // ---⬆⬆⬆---layout填入中央区---⬆⬆⬆---end----*****************************************

        // ---⬇⬇⬇---设置标题栏颜色、文本、图片---⬇⬇⬇---**************************************
        setTopBarColor(getResources().getColor(R.color.notify_bg_color), "1");
        titleView.setText(getString(R.string.statistic));
        titleView.setTextColor(getResources().getColor(R.color.white));
        leftButton.setVisibility(View.VISIBLE);
        setLeftImage(R.drawable.top_back_btn_white);
        // The back arrow goes through onBackPressed so the slide animation there also plays.
        leftButton.setOnClickListener(new StatisticBackListener(this));
        // ---⬆⬆⬆---设置标题栏颜色、文本、图片---⬆⬆⬆---end---*********************************

        waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
        waitContentText = (TextView) findViewById(R.id.wait_content_tv);

        // Runs last, after waitCover and waitContentText are found, since the web clients call
        // setWaitVisible.
        initWebView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the closing transition becomes the left/right slide
        // pair.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Package-private so StatisticHandler can call it; a null desc keeps the current wait text and
     * only visibility changes.
     */
    void setWaitVisible(boolean visible, String desc) {
        if (desc != null) {
            waitContentText.setText(desc);
        }
        if (visible) {
            waitCover.setVisibility(View.VISIBLE);
        } else {
            waitCover.setVisibility(View.GONE);
        }
    }

    /**
     * 注入js函数监听
     */
    private void injectImageClickScript() {
        //注入js，取得已经加载的图片
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\");"
                + "var imgurl=''; " +
                "for(var i=0;i<objs.length;i++) "
                + " {" + "imgurl+=objs[i].src+',';  " +
                "  objs[i].onclick=function() " + "     {  " +
                "        window.imagelistner.openImage(imgurl);" + "      }  " +
                "}" + "})()");
    }

    @Override
    public void onStringsResult(String... results) {
        if (results.length < 1) {
        }
    }

    /**
     * The URL is the server URL plus statistics/analyze_info_byid.do?INFO_ID= and the id as it
     * stands; with id 42 it ends in analyze_info_byid.do?INFO_ID=42.
     */
    final void loadStatisticPage() {
        webView.loadUrl(GlobalContext.getInstance().getServerUrl()
                + "statistics/analyze_info_byid.do?INFO_ID=" + infoId);
    }

    /**
     * WebChromeClient
     */
    private class StatisticProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Only the final progress value hides the cover; intermediate values leave it showing.
            if (progress == 100) {
                setWaitVisible(false, null);
            }
            super.onProgressChanged(view, progress);
        }

    }

    /**
     * WebViewClient
     */
    @SuppressLint("SetJavaScriptEnabled")
    private class StatisticPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView, and returning true tells the WebView not to
            // load the URL itself a second time.
            view.loadUrl(url); /* 在当前的webview中跳转到新的url */
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // html代码加载完成
            view.getSettings().setJavaScriptEnabled(true);
            // The script runs after the page finished, so only images present at that point get a
            // click handler; images added later get none.
            super.onPageFinished(view, url);
            // 进行图片点击监听的注入
            injectImageClickScript();
            setWaitVisible(false, null);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // An error also hides the cover so the page area is not left covered, and super keeps
            // the WebView's default error handling.
            setWaitVisible(false, null);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
