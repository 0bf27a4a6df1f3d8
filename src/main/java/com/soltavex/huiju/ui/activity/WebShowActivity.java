package com.soltavex.huiju.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.LoginBean;
import com.soltavex.huiju.support.task.StringsCallback;

@SuppressLint("JavascriptInterface")
public class WebShowActivity extends BaseActivity implements StringsCallback {
    private static final String TAG = "WebShowActivity";
    /**
     * webview控件
     */
    WebView webView;
    /**
     * 广告数据对象
     */
    private LoginBean.ADBean adBean;
    private LinearLayout contentLayout;
    /**
     * Loading overlay; setWaitVisible toggles it.
     */
    private RelativeLayout waitCover;
    private TextView waitContentText;

    private ImageView adImage;
    private TextView hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold a LoginBean.ADBean: a missing extra gives null and initContentViews
        // then throws on getTitle, and another type fails this cast.
        adBean = (LoginBean.ADBean) getIntent().getSerializableExtra("data");
        // Views are built before loadAd, which needs webView and the wait cover.
        initContentViews();
        initViews();
        initPlaceholder();
        loadAd();
    }

    private void initPlaceholder() {
    }

    /**
     * webView初始化
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.ad_wv);

        // 设置布局参数
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        // 设置一些属性，如缩放支持
        WebSettings ws = webView.getSettings();

        // JavaScript is needed for the javascript: URL that injectImageClickScript loads; file
        // access stays off for the loaded pages.
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(false);
        ws.setJavaScriptEnabled(true);

        // Wide viewport with overview mode fits a wide page to the screen, and the built-in
        // controls let the user zoom it.
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);

        webView.setBackgroundResource(R.color.transparent);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebShowProgressClient());
        webView.setWebViewClient(new WebShowPageClient());
        webView.setVisibility(View.VISIBLE);
        // The key listener sees the back key first while the WebView has focus, so back steps
        // through page history.
        webView.setOnKeyListener(new WebShowKeyListener(this));

    }

    protected void initViews() {

    }

    private void initContentViews() {
        // ---⬇⬇⬇---layout填入中央区---⬇⬇⬇---**************************************************
        LayoutInflater inflater = LayoutInflater.from(this);
        // The ad layout goes into the base activity's rootView so the lookups below find ad_wv and
        // the wait views.
        inflater.inflate(R.layout.ad_show, rootView);
        // ---⬆⬆⬆---layout填入中央区---⬆⬆⬆---end----*****************************************

        // ---⬇⬇⬇---设置标题栏颜色、文本、图片---⬇⬇⬇---**************************************
        if (adBean.getTitle() != null) {
            // A null title falls back to the generic detail string; an empty title is shown as it
            // is.
            titleView.setText(adBean.getTitle());
        } else {
            titleView.setText(getString(R.string.detail));
        }
        leftButton.setVisibility(View.VISIBLE);
        setLeftImage(R.drawable.top_back_btn);
        // The back arrow leaves the screen directly, without stepping through page history.
        leftButton.setOnClickListener(new WebShowBackListener(this));
        // ---⬆⬆⬆---设置标题栏颜色、文本、图片---⬆⬆⬆---end---*********************************

        waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
        waitContentText = (TextView) findViewById(R.id.wait_content_tv);

        // The wait views are looked up before initWebView, since the web clients hide the cover.
        initWebView();
        waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
        waitContentText = (TextView) findViewById(R.id.wait_content_tv);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the closing transition becomes the slide pair.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * A null desc keeps the current wait text; only the visibility changes.
     */
    private void setWaitVisible(boolean visible, String desc) {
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
     * 加载广告
     */
    private void loadAd() {
        String adUrl = adBean.getHref();
        // A null or empty href shows a toast and loads nothing, so the wait cover is never shown
        // for it.
        if (adUrl == null || adUrl.equals("")) {
            Toast.makeText(this, getString(R.string.ad_href_null),
                    Toast.LENGTH_SHORT).show();
        } else {
            // 拼接uri
            Log.i(TAG, "initContent:" + adUrl);
            setWaitVisible(true, null);// 显示加载控件
            if (!adUrl.startsWith("http://") && !adUrl.startsWith("https://")) {
                adUrl = "http://" + adUrl;
            }
            webView.loadUrl(adUrl);
        }
    }

    /**
     * WebChromeClient
     */
    private class WebShowProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Only progress 100 hides the cover.
            if (progress == 100) {
                setWaitVisible(false, null);
            }
            super.onProgressChanged(view, progress);
        }

    }

    /**
     * WebViewClient
     */
    private class WebShowPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the default, which lets this WebView load the link itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // html代码加载完成
            view.getSettings().setJavaScriptEnabled(true);
            // The script runs after the page finished, so only images present then get a click
            // handler.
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
            // An error hides the cover so the page area is not left covered.
            setWaitVisible(false, null);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
