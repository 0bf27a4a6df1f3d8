/*
 * Shows one notification's detail. onCreate reads the InfoListBean from the "notify" extra and
 * starts a task, and the task's callback fetches the detail as JSON. Every outcome is posted as a
 * message to a DetailHandler, which applies it on the main thread. On success, bindDetail either
 * downloads the original PDF and shows it in a PDFView, or renders the content in a WebView as a
 * URL or as HTML. A WebChromeClient moves embedded video to a landscape fullscreen view and back.
 * A wait cover overlays the screen until loading finishes or fails.
 */
package com.soltavex.huiju.modules.notify.ui;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.joanzapata.pdfview.PDFView;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoDetailRequestBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.image.FileUtil;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseActivity;
import com.soltavex.huiju.ui.widget.UpdateDownloader;

import java.io.File;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("JavascriptInterface")
public class NotifyDetailActivity extends BaseActivity implements
        StringsCallback {
    private static final String TAG = "NotifyDetailActivity";
    /**
     * Created anew by each loadDetail call; its result comes back through onStringsResult.
     */
    private TaskFactory.CallbackTask task;
    private static final String TASK_GET_DETAIL = "getNotifyDetail";
    private TaskFactory taskFactory = new TaskFactory();
    private WebView webView;
    /**
     * Non-null only while a fullscreen view supplied by the page is attached. onBackPressed checks
     * it to choose between leaving fullscreen and finishing.
     */
    private View customView;
    /**
     * DetailHandler treats what-code 0 as a loaded detail. Code 100 carries an error string and
     * 1002 marks a finished download.
     */
    private static final int MSG_SUCCESS = 0;
    private RelativeLayout waitCover;
    private TextView waitContent;
    private LinearLayout commentsArea;
    /**
     * Package-private so that ChatTouchListener can swap the focused and normal icons.
     */
    ImageView chatImage;
    private TextView joinDiscuss;
    private PDFView pdfView;
    private RelativeLayout pdfViewArea;
    TextView pdfCount;
    /**
     * Set by requestDetail before MSG_SUCCESS is posted. ChatTouchListener also reads detail and
     * info when it opens comments.
     */
    InfoDetailBean detail;
    InfoListBean info;
    /**
     * Set by bindDetail when the original file is a PDF; openPdf builds the local file name from
     * it.
     */
    private String pdfUrl;
    private UpdateDownloader fileDownloader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Can be null if the extra is missing. requestDetail then reports an error instead of
        // sending a request.
        info = (InfoListBean) getIntent().getSerializableExtra("notify");
        initViews();
        // The handler has to exist before loadDetail, because the request posts every result to
        // it.
        initHandler();
        loadDetail();
        // Restores the WebView history that onSaveInstanceState saved. The detail request above
        // still runs.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
        // Made after loadDetail and still ready in time: bindDetail only runs from a handler
        // message, and the main looper can deliver that only after onCreate returns. The handler
        // is passed in so that the download's message 1002 comes back here.
        fileDownloader = new UpdateDownloader(this, handler);
    }

    private void loadDetail() {
        task = taskFactory.createTask(this);
        task.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR,
                TASK_GET_DETAIL);
        showWaitCover(true, getString(R.string.wait_notify_data));
    }
    
    private void initWebView(){
    	webView = (WebView) findViewById(R.id.notify_wv);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE, pages are fetched from the network on each load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setPluginState(WebSettings.PluginState.ON);
        // A wide viewport plus overview mode scales wide pages to the screen width.
        // toResponsiveHtml resets these two for HTML content.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Keeps pinch zoom but hides the on-screen zoom buttons.
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setBackgroundResource(R.color.transparent);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClientImpl());
    	webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the WebView history, which onCreate passes back to restoreState.
        webView.saveState(outState);
    }

    /**
     * Makes jsObj callable from page scripts under the name face. The script from
     * injectImageClickScript calls openImage on an object named imagelistner.
     */
    public void addJsInterface(Object jsObj, String face) {
        webView.addJavascriptInterface(jsObj, face);
    }

    private void initViews() {
        // Inflates the detail layout into rootView, which BaseActivity supplies along with the top
        // bar views used below.
        LayoutInflater.from(this).inflate(R.layout.notify_detail, rootView);
        setTopBarColor(getResources().getColor(R.color.notify_bg_color), "1");
        titleView.setText(getString(R.string.func_notify));
        titleView.setTextColor(getResources().getColor(R.color.white));
        leftButton.setVisibility(View.VISIBLE);
        setLeftImage(R.drawable.top_back_btn_white);
        leftButton.setOnClickListener(new DetailBackListener(this));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new DetailActionListener(this));
        waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
        waitContent = (TextView) findViewById(R.id.wait_content_tv);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        pdfViewArea = (RelativeLayout) findViewById(R.id.pdf_view_area);
        pdfCount = (TextView) findViewById(R.id.pdf_count);
        // This must run before any use of webView, because restoreState in onCreate and later
        // handler messages both rely on it.
        initWebView();
        chatImage = (ImageView) findViewById(R.id.chat_img);
        commentsArea = (LinearLayout) findViewById(R.id.comments_area);
        // Touches anywhere on the comment bar drive the chat icon and the opening of comments.
        commentsArea.setOnTouchListener(new ChatTouchListener(this));
        waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
        waitContent = (TextView) findViewById(R.id.wait_content_tv);
        joinDiscuss = (TextView)findViewById(R.id.joinDiscuss);
    }

    @Override
    public void onBackPressed() {
        // With no custom view, Back pauses the WebView and finishes with a slide-out animation. In
        // fullscreen it only leaves fullscreen.
        if (customView == null) {
            webView.onPause();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
            return;
        } else {
            // 如果全屏播放时，按返回键，按BACK，退出全屏播放
            chromeClient.onHideCustomView();
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 hides the cover, alongside onPageFinished and onReceivedError,
            // whichever comes first.
            if (newProgress == 100) {
                showWaitCover(false, null);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            try {
                // A stored callback means an earlier request is still held. This call then
                // releases that callback and does not attach the new view.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                } else {
                    // Hides the top bar, the comment bar and the WebView, then places the video
                    // view in the WebView's parent and switches to landscape fullscreen.
                    topBarDivider.setVisibility(View.GONE);
                    topBar.setVisibility(View.GONE);
                    commentsArea.setVisibility(View.GONE);
                    customViewCallback = callback;
                    ViewGroup parent = (ViewGroup) webView.getParent();
                    webView.setVisibility(View.GONE);
                    parent.addView(view);
                    customView = view;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    enableFullscreen();
                }
            } catch (Exception ex) {
                // Any failure while switching becomes a code 100 toast instead of an exception.
                Message msg = new Message();
                msg.what = 100;
                msg.obj = ex.getMessage();
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onHideCustomView() {
            Log.i(TAG, "onHideCustomView");
            // The bars are restored on every call, even when no custom view was attached.
            topBarDivider.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            commentsArea.setVisibility(View.VISIBLE);
            // 移出自定义的view。重新显示webview
            if (customView != null) {
                webView.setVisibility(View.GONE);
                ((ViewGroup) webView.getParent()).removeView(customView);
                webView.setVisibility(View.VISIBLE);
                // Tells the WebView that the video view is gone, then returns to portrait.
                if (customViewCallback != null)
                    customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                customView = null;
            }
            // Fullscreen flags are cleared whether or not a custom view existed.
            disableFullscreen();
        }
    }

    /**
     * Built when the activity object is constructed, so it already exists when initWebView
     * registers it.
     */
    private ChromeClient chromeClient = new ChromeClient();
    private WebChromeClient.CustomViewCallback customViewCallback = null;
    private class WebViewClientImpl extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns the default result, so the WebView follows links itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is turned on again at the start and at the end of each page, so the
            // injected script can run.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Injected after loading, once every img element exists.
            injectImageClickScript();
            // 页面加载完毕后，遮罩mask消失。
            showWaitCover(false, null);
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
            // Hides the cover on a load error so it does not stay over the page.
            showWaitCover(false, null);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    void showWaitCover(boolean show, String content) {
        // A null content keeps the previous text; the hide calls all pass null.
        if (content != null)
            waitContent.setText(content);
        waitCover.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void injectImageClickScript() {
        // Joins every img src into one string with a comma after each, so two images give
        // "src1,src2,". Clicking any image passes that whole string to openImage on imagelistner.
        webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {imgurl+=objs[i].src+',';    objs[i].onclick=function()      {          window.imagelistner.openImage(imgurl);      }  }})()");
    }

    /**
     * 显示全屏webview
     */
    private void enableFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // OR-ing sets only these flags; keeping the screen on stops it from sleeping during
        // playback.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(attrs);
        // 弱化系统栏:
        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    private void disableFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // AND-ing with the complement clears just these two flags and leaves the others as they
        // were.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(attrs);
        // 恢复系统栏:
        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private void requestDetail() {
        // In debug mode the code builds a fixed detail with code 0 and 18 comments and posts
        // success without any network call.
        if (GlobalContext.debugMode) {
            detail = new InfoDetailBean();
            detail.setCode(0);
            detail.setCommentcount(18);
            detail.setComments(new ArrayList<>());
            detail.setContent("<h3>消息详细信息测试</h3>");
            detail.setContenttype(1);
            detail.setEndtime("");
            detail.setLat(0);
            detail.setLon(0);
            detail.setLocation("");
            detail.setStarttime("");
            Message msg = new Message();
            msg.what = MSG_SUCCESS;
            handler.sendMessage(msg);
        } else {
            // A missing list entry is reported as error 100, and no request is sent.
            if (info == null) {
                Message msg = new Message();
                msg.what = 100;
                msg.obj = "The notify obj is null";
                handler.sendMessage(msg);
                return;
            }
            try {
                HttpClient client = new HttpClient();
                InfoDetailRequestBean request = new InfoDetailRequestBean();
                request.setCatalog("1");// 通知消息
                request.setId(info.getId());
                // The sid comes from the current login session.
                request.setSid(GlobalContext.getLoginRandomBean().getSid());
                String json = client.post(
                        GlobalContext.getInstance().getInfoDetailUrl(),
                        new Gson().toJson(request));
                Log.i(TAG, json);
                // The response must contain the text "code" before it is parsed; otherwise it is
                // reported as invalid data.
                if (json.contains("code")) {
                    detail = new Gson().fromJson(json, InfoDetailBean.class);
                    Log.i(TAG, new Gson().toJson(detail));
                    if (detail.getCode() == 0) {
                        handler.sendEmptyMessage(MSG_SUCCESS);
                    } else {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = getString(R.string.get_notify_detail_failed)
                                + ":" + detail.getFailinfo();
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = getString(R.string.get_notify_detail_failed)
                            + ":" + "data is invalid";
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                // Any exception, including network and parse errors, becomes a code 100 toast with
                // its message.
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
                msg.obj = getString(R.string.get_notify_detail_failed) + ":"
                        + e.getMessage();
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onStringsResult(String... result) {
        // Empty results are ignored. Only the first entry is checked, against the name loadDetail
        // started the task with.
        if (result.length < 1) {
            return;
        }
        String type = result[0];
        if (type.equals(TASK_GET_DETAIL)) {
            requestDetail();
        }
    }

    final void bindDetail() {
        // Appends the count in brackets to the current label, so a label X becomes X(18).
        joinDiscuss.setText(joinDiscuss.getText()+"("+detail.getCommentcount()+")");
        // A file counts as a PDF when it ends with .pdf after trimming and lower-casing, so "
        // Notice.PDF " qualifies. The finished download comes back as message 1002 and is handled
        // by openPdf.
        if(detail.getOrigfile()!=null && !detail.getOrigfile().trim().equals("") && detail.getOrigfile().trim().toLowerCase().endsWith(".pdf")){
            pdfUrl = detail.getOrigfile().trim();
            webView.setVisibility(View.GONE);
            pdfViewArea.setVisibility(View.VISIBLE);
            fileDownloader.startDownload("ftp",pdfUrl,false);
        }else {
            // Content types 1 and 3 are loaded as URLs, type 2 is first rewritten by
            // toResponsiveHtml, and any other value is shown as raw HTML.
            if (detail.getContenttype() == 1) {
                // URL
                webView.loadUrl(detail.getContent());
            } else if (detail.getContenttype() == 2) {
                String html = toResponsiveHtml(detail.getContent());
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            } else if (detail.getContenttype() == 3) {
                webView.loadUrl(detail.getContent());
            } else {
                // 默认进行webview显示
                webView.loadDataWithBaseURL(null, detail.getContent(),
                        "text/html", "utf-8", null);
            }
        }
    }

    private String toResponsiveHtml(String rawHtml) {
        // Jsoup wraps a fragment in a full html/head/body document, and that document is what gets
        // returned.
        Document document = Jsoup.parse(rawHtml);
        Elements images = document.select("img");
        WebSettings settings = webView.getSettings();
        // With images, each img gets style="width:100%", which replaces any style it had, and wide
        // layout is kept. Without images, text is laid out as a single column at screen width. The
        // WebView settings change here as a side effect, before bindDetail loads the HTML.
        if (images.size() != 0) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            for (Element elem : images) {
                elem.attr("style", "width:100%");
            }
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);
        }
        return document.toString();
    }
    final void openPdf(){
        // The name keeps its leading slash: "a/b/report.pdf" gives "/report.pdf", which File
        // resolves as a child of the pdf subdirectory.
        String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/"));
        File file = new File(FileUtil.getSubDir("pdf"), fileName);
        // If no downloaded file is found, code 100 is sent instead of loading.
        if(!file.exists()){
            Message msg = new Message();
            msg.what = 100;
            msg.obj = "文件不存在，请检查";
            handler.sendMessage(msg);
        }else{
            Log.i(TAG,"pdf file:"+file.getAbsolutePath());
            // Opens at page 1 with swiping on, and each page change updates pdfCount.
            pdfView.fromFile(file)
                    .onPageChange(new PdfPageListener(this))
                    .defaultPage(1)
                    .showMinimap(false)
                    .enableSwipe(true).load();
        }
    }
    private Handler handler;
    protected void initHandler() {
        // Created from onCreate on the main thread, so messages posted from other threads are
        // handled there.
        handler = new DetailHandler(this);
    }
}
