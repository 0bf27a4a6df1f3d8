/*
 * Shows one training or courseware item. onCreate takes the item from the "train" extra or, for a
 * deep link, builds it from the last two path segments, then builds the layout, creates the
 * handler and starts loading. The detail either arrives ready in the intent or is fetched by
 * requestDetail, which a background task triggers through onStringsResult, and the result is
 * reported to the handler as code 0 or 100. showContent then picks among a PDF download, a video
 * page, a web URL, formatted HTML or an external app, depending on the detail. The inner
 * WebChromeClient swaps the web view for a landscape full-screen custom view, and onBackPressed
 * undoes that swap first.
 */
package com.soltavex.huiju.modules.train.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import com.soltavex.huiju.ui.widget.CustomDialog;
import com.soltavex.huiju.ui.widget.UpdateDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("JavascriptInterface")
public class TrainDetailActivity extends BaseActivity implements StringsCallback {
	private static final String TAG = "TrainDetailActivity";
	/**
	 * Message code for a detail that is ready; failures are posted as code 100 with the text in
	 * obj.
	 */
	private static final int  MSG_SUCCESS = 0;
	private static final String  GET_TRAIN_DETAIL_TASK = "getTrainDetail";
	private WebView webView;
	private View customView;
	private RelativeLayout waitCover;
	private TextView waitContentText;
	private LinearLayout commentsArea;
	ImageView chatImage;
	private TextView joinDiscussText;
	private PDFView pdfView;
	private RelativeLayout pdfViewArea;
	TextView pdfCount;
	
	
	
	/**
	 * Created last in onCreate because it needs handler, which initViews sets; it downloads the
	 * PDF named by origFile.
	 */
	UpdateDownloader pdfLoader;
	InfoDetailBean detail;
	InfoListBean train;
	
	private Handler handler;
	private TaskFactory taskFactory = new TaskFactory();
	private TaskFactory.CallbackTask task;
	private FullscreenChromeClient chromeClient = new FullscreenChromeClient();
	/**
	 * Non-null while a full-screen custom view is up; it is released through onCustomViewHidden
	 * when that view ends.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback = null;
	/**
	 * Trimmed PDF path taken from the detail in showContent; openPdf reads its last segment to
	 * find the local file.
	 */
	private String origFile = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		train = (InfoListBean) in.getSerializableExtra("train");
		String scheme = in.getScheme();
		Uri data = in.getData();
		Log.i(TAG, "scheme:"+scheme);
		// A deep link replaces any "train" extra. For a path "/a/10/123", id becomes "123", preStr
		// becomes "/a/10" and catalog becomes "10".
		if (data!=null) {
			String host = data.getHost();
			String path = data.getPath();
			Log.i(TAG, "host:"+host);
			Log.i(TAG, "path:"+path);
			String id = path.substring(path.lastIndexOf("/")+1);
			train = new InfoListBean();
			train.setId(id);
			String preStr = path.substring(0, path.lastIndexOf("/"));
			String catalog = preStr.substring(preStr.lastIndexOf("/")+1);
			train.setCatalog(catalog);
			
		}
		// Order matters: initLayout reads train's catalog, and initViews creates the handler that
		// initData may post to straight away.
		initLayout();
		initViews();
		initData();
		// Restoring the web view's state here relies on setupWebView, called from initLayout,
		// having already created webView.
		if(savedInstanceState!=null) {
            webView.restoreState(savedInstanceState);
        }
		pdfLoader = new UpdateDownloader(this, handler);
	}

	private void initData() {
		if(train!=null) {
			// Catalog "10" with a "detail" extra skips the network and signals success at once;
			// without that extra it falls through to the fetch.
			if (train.getCatalog().equals("10")) {
 				detail = (InfoDetailBean) getIntent().getSerializableExtra("detail");
 				if (detail!=null) {
 					handler.sendEmptyMessage(MSG_SUCCESS);
					return;
				}
			}
			task = taskFactory.createTask(this);
			// GET_TRAIN_DETAIL_TASK is the key onStringsResult matches before calling
			// requestDetail. If train is null, nothing loads and no wait cover is shown.
			task.executeOnExecutor(MyAsyncTask.EXECUTOR,GET_TRAIN_DETAIL_TASK);
			showWait(true, getString(R.string.wait_trains_data));
		}
	}
	private void setupWebView() {
		webView = (WebView) findViewById(R.id.train_wv);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each page load fetch fresh content instead of reusing cached copies.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setUseWideViewPort(true); //扩大比例的缩放
		settings.setLoadWithOverviewMode(true);//自适应屏幕
		settings.setAppCacheEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setBackgroundResource(R.color.transparent);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new DetailWebViewClient());
		webView.setVisibility(View.VISIBLE);
	}
	
	@Override
    public void onPause() {
        super.onPause();
    }
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved state is restored in onCreate when the activity is recreated.
		webView.saveState(outState);
	}
	
	/**
	 * The image-click script calls window.imagelistner.openImage, so an object must be registered
	 * under that name for image taps to reach Java.
	 */
	public void addJsInterface(Object obj, String interfaceName){
		webView.addJavascriptInterface(obj, interfaceName);
	}
	private void initLayout() {
		LayoutInflater.from(this).inflate(R.layout.train_detail, rootView);
		titleView.setText(getString(R.string.func_train));
		// Catalog "2" gets the training colours and "10" the courseware title and colours; any
		// other catalog keeps the default training title and bar.
		if (train.getCatalog().equals("2")) {
			setTopBarColor(getResources().getColor(R.color.train_color),
					"2");
		}else if (train.getCatalog().equals("10")) {
			titleView.setText(getString(R.string.func_courseware));
			setTopBarColor(getResources().getColor(R.color.courseware_color),"10");
		}
		titleView.setTextColor(getResources().getColor(R.color.white));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new TrainBackClickListener(this));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new TrainIdClickListener(this));
		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContentText = (TextView) findViewById(R.id.wait_content_tv);
		
		pdfView = (PDFView) findViewById(R.id.pdf_view);
		pdfViewArea = (RelativeLayout) findViewById(R.id.pdf_view_area);
		pdfCount = (TextView) findViewById(R.id.pdf_count);
		setupWebView();
		chatImage = (ImageView) findViewById(R.id.chat_img);
		commentsArea = (LinearLayout) findViewById(R.id.comments_area);
		commentsArea.setOnTouchListener(new ChatIconTouchListener(this));
		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContentText = (TextView) findViewById(R.id.wait_content_tv);
		joinDiscussText = (TextView) findViewById(R.id.joinDiscuss);
	}
	
	/**
	 * Shows a page's full-screen element, such as a playing video, in place of the web view: it
	 * hides the top bar and comments, adds the element to the web view's parent, forces landscape,
	 * and reverses all of this on hide.
	 */
	private class FullscreenChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The wait cover is dropped when loading reaches 100, even if onPageFinished has not
			// fired yet.
			if(newProgress==100) {  
                showWait(false, null);
            }  
            super.onProgressChanged(view, newProgress);
		}
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			try {				
				// A second request while one is active only ends the old one through its callback
				// and returns, so the new view is never added.
				if(customViewCallback!=null) {
					customViewCallback.onCustomViewHidden();
					customViewCallback = null;
					return;
				}
				
				topBarDivider.setVisibility(View.GONE);
				topBar.setVisibility(View.GONE);
				commentsArea.setVisibility(View.GONE);
				customViewCallback = callback;
				ViewGroup parent = (ViewGroup) webView.getParent();
				webView.setVisibility(View.GONE);
		        parent.addView(view);
		        customView = view;
		        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		        enterFullscreen();
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = 100;
				msg.obj = e.getMessage();
				handler.sendMessage(msg);
			}
		}
		@Override
		public void onHideCustomView() {
			Log.i(TAG,"onHideCustomView");
			topBarDivider.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.VISIBLE);
			commentsArea.setVisibility(View.VISIBLE);
			// Views are restored only if a custom view was added; the top bar, comments and
			// full-screen flags are reset either way.
			if(customView!=null) {
				webView.setVisibility(View.GONE);
		        ViewGroup parent = (ViewGroup) webView.getParent();
		        parent.removeView(customView);
		        webView.setVisibility(View.VISIBLE);
		        
		        if(customViewCallback!=null) {
					customViewCallback.onCustomViewHidden();
					customViewCallback = null;
				}
		        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		        customView = null;
			}
			exitFullscreen();
		}
	}
	@Override
	public void onBackPressed() {
		// While a custom view is showing, back leaves full-screen instead of closing the screen.
		if (customView==null) {
			// Pauses what the web view can pause before the activity leaves.
			webView.onPause();
			super.onBackPressed();
			this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}else{
			chromeClient.onHideCustomView();
		}
	}
	
	void showWait(boolean isShow, String msg) {
		// A null msg keeps the previous wait text and only toggles visibility.
		if (msg!=null) {
			waitContentText.setText(msg);
		}
		if(isShow){
			waitCover.setVisibility(View.VISIBLE);
		}else{
			waitCover.setVisibility(View.GONE);
		}
	}
	
	
	private class DetailWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// URLs with this scheme prefix are given to an external reader app if an installed
			// package name contains the given string; otherwise a code 100 message is posted. The
			// activity finishes in both cases, and returning true stops the WebView from loading
			// the URL.
			if (url.startsWith("androidzhangyueireader")) {
				List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
				boolean iReaderPluginInstalled = false;
				for (int i = 0; i < packages.size(); i++) {
					PackageInfo packageInfo = packages.get(i);
					String packname = packageInfo.packageName;
					if (packname.contains("com.chaozh.iReaderFree")) {
						Log.i(TAG, "packname:"+packname);
						iReaderPluginInstalled = true;
						break;
					}
				}
				if (iReaderPluginInstalled) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = "您还未安装iReader，无法阅读此书籍";
					handler.sendMessage(msg);
				}
				finish();
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is re-enabled at page start and finish, so the image script injected next
			// can run.
			view.getSettings().setJavaScriptEnabled(true); 
			super.onPageFinished(view, url);			
			injectImageClickScript();
			showWait(false, null);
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
			showWait(false, null);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
	}
	
	private void injectImageClickScript() {
		// Each image's click passes the full comma-joined list of sources. Two images a.png and
		// b.png give "a.png,b.png,", with a trailing comma, because every handler shares one
		// imgurl that is already complete when it is clicked.
		String function = "javascript:(function(){" +
        		"var objs = document.getElementsByTagName(\"img\");" +
        		"var imgurl=''; " +
        		"for(var i=0;i<objs.length;i++)  {" +
        		"imgurl+=objs[i].src+',';" +
        		"    objs[i].onclick=function() " +
        		"     { " +
        		"         window.imagelistner.openImage(imgurl);" +
        		"      }  " +
        		"}" +
        		"})()";
		webView.loadUrl(function);
	}
	
	private void enterFullscreen() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // OR-ing adds the flags without clearing others; exitFullscreen masks the same two flags
        // out.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(attrs);
        // The low-profile system UI flag needs API 14, so older devices only get the window flags.
        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
	}
	
	private void exitFullscreen() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(attrs);
        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
	}
	protected void initViews() {
		// The handler must exist before initData can post a message or pdfLoader can be created.
		handler = new TrainMessageHandler(this);
	}
	
	private void requestDetail() {
		// Debug mode builds a fixed detail without any network call and posts code 0.
		if (GlobalContext.debugMode) {
			detail = new InfoDetailBean();
			detail.setCode(0);
			detail.setCommentcount(18);
			detail.setComments(new ArrayList<>());
			detail.setContent("<h3>消息详细信息测试</h3>");
			detail.setContenttype(1);
			detail.setEndtime("");
			detail.setLat(0F);
			detail.setLon(0F);
			detail.setLocation("");
			detail.setStarttime("");
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		} else {
			// With no train there is no id or catalog to send, so a code 100 message is posted
			// instead.
			if (train==null) {
				Message msg = new Message();
				msg.what = 100;
				msg.obj = "The train obj is null";
				handler.sendMessage(msg);
				return;
			}
			try {
				HttpClient client = new HttpClient();
				InfoDetailRequestBean infoDetailRequestBean = new InfoDetailRequestBean();
				infoDetailRequestBean.setCatalog(train.getCatalog());
				infoDetailRequestBean.setId(train.getId());
				String sid = GlobalContext.getLoginRandomBean().getSid();
				infoDetailRequestBean.setSid(sid);
				String infoDetailUrl = GlobalContext.getInstance().getInfoDetailUrl();
				// The request carries catalog, id and the login session id, serialised as JSON.
				String infoDetailRequestBeanStr = new Gson().toJson(infoDetailRequestBean);
				String result = client.post(infoDetailUrl, infoDetailRequestBeanStr);
				Log.i(TAG, result);
				// Only a response whose text contains "content" is parsed; a server code other
				// than 0 counts as failure.
				if (result.contains("content")) {
					detail = new Gson().fromJson(result, InfoDetailBean.class);
					Log.i(TAG, new Gson().toJson(detail));
					if (detail.getCode()==0) {
						handler.sendEmptyMessage(MSG_SUCCESS);
					}else{
						Message msg = new Message();
						msg.what = 100;
						msg.obj = getString(R.string.get_train_detail_failed);
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = "The detail content is null";
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 100;
				msg.obj = getString(R.string.get_train_detail_failed)+":"+e.getMessage();
				handler.sendMessage(msg);
			}
			
		}
	}
	@Override
	public void onStringsResult(String... data) {
		// Empty results and other task keys are ignored.
		if (data.length>=1) {
			if (data[0].equals(GET_TRAIN_DETAIL_TASK)) {
				requestDetail();
			}
		}
	}
	
	final void showContent() {
		// Appends the comment count to the label, turning "X" into "X(18)"; each call appends
		// another count.
		joinDiscussText.setText(joinDiscussText.getText()+"("+detail.getCommentcount()+")");
		// An original file ending in ".pdf" (checked after trimming, in any case) takes the PDF
		// path: the web view is hidden and a download starts, and none of the other content
		// handling runs.
		if (detail.getOrigfile()!=null&&!detail.getOrigfile().trim().equals("")&&detail.getOrigfile().trim().toLowerCase().endsWith(".pdf")) {
			origFile = detail.getOrigfile().trim();
			webView.setVisibility(View.GONE);
			pdfViewArea.setVisibility(View.VISIBLE);
			
			pdfLoader.startDownload("ftp", origFile, false);
			return;
		}
		
		PackageManager pm = getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		boolean flashFoxPluginInstalled = false;
		PackageInfo flashFoxPackageInfo = null;
		// After the loop, flashFoxPackageInfo holds the last package checked; it names the
		// matching package only when the flag is true.
		for (int i = 0; i < packages.size(); i++) {
			flashFoxPackageInfo = packages.get(i);
			String packname = flashFoxPackageInfo.packageName;
			if (packname.contains("mobi.browser.flashfox")) {
				flashFoxPluginInstalled = true;
				break;
			}
		}
		// Content type 1 plays an .mp4 original file in a generated page, unless content itself
		// ends in ".html", in which case content is loaded as a URL.
		if (detail.getContenttype()==1) {
			if (detail.getOrigfile()!=null && detail.getOrigfile().toLowerCase().endsWith(".mp4") && !(detail.getContent().toLowerCase().endsWith(".html"))) {
				// The page pins a video element to all four edges at 100% size with autoplay, so
				// it fills the view.
				String mp4Html = "<html><head><meta name='viewport' content='width=device-width'><style>" +
						"video {" +
						"margin: auto;" +
						"position: absolute;" +
						"top: 0px;" +
						"right: 0px;" +
						"bottom: 0px;" +
						"left: 0px;" +
						"width:100%;" +
						"height:100%;}</style></head><body class='b1'><video controls autoplay name='media'>" +
						"<source src='"+detail.getOrigfile()+"' type='video/mp4'>" +
						"</video></body></html>";
				webView.loadDataWithBaseURL(null, mp4Html, "text/html", "utf-8", null);
			} else {				
				webView.loadUrl(detail.getContent());
			}
		} else if (detail.getContenttype()==2) {
			// Types 2 and any unlisted type are loaded as HTML text, while types 3 and 4 are
			// loaded as URLs.
			String resultHtml = formatHtml(detail.getContent());
			webView.loadDataWithBaseURL(null, resultHtml, "text/html", "utf-8", null);
		} else if (detail.getContenttype()==3) {		
			webView.loadUrl(detail.getContent());
		} else if (detail.getContenttype()==4) {
			webView.loadUrl(detail.getContent());
		} else if (detail.getContenttype()==5) {
			// Type 5 opens content in the external app found above through its launch intent; when
			// that app is missing, the install dialog is shown instead.
			if (flashFoxPluginInstalled) {
				try {
					Intent i = pm.getLaunchIntentForPackage(flashFoxPackageInfo.packageName);
					i.setAction("android.intent.action.VIEW");
					Uri uri = Uri.parse(detail.getContent());
					i.setData(uri);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				showPluginDialog();
			}
		} else{
			String resultHtml = formatHtml(detail.getContent());
			webView.loadDataWithBaseURL(null, resultHtml, "text/html", "utf-8", null);
		}
	}
	
	private void showPluginDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(
				this);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage("此培训内容需要安装第三方插件才可观看，需要下载并安装此插件吗？");
		builder.setPositiveButton(R.string.ok,
				new DownloadConfirmListener(this));
		builder.setNegativeButton(R.string.cacel,
				new DismissDialogListener(this));
		Dialog dialog = builder.create();
		// The dialog can't be dismissed by back or an outside tap, so the user must pick a button.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	private String formatHtml(String htmlStr) {
		// Besides returning the HTML, this also changes the web view's layout settings for the
		// load that follows.
		Document doc = Jsoup.parse(htmlStr);
		Elements imgEls = doc.select("img");
		WebSettings settings = webView.getSettings();
		// With images present it uses a wide viewport and sets each image to width:100%; without
		// images it uses single-column layout and turns the wide viewport off.
		if (imgEls.size()!=0) {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			settings.setUseWideViewPort(true); //扩大比例的缩放
			settings.setLoadWithOverviewMode(true);//自适应屏幕
			for (Element element : imgEls) {
				element.attr("style", "width:100%");
			}
		}else{
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			settings.setUseWideViewPort(false); //扩大比例的缩放
			settings.setLoadWithOverviewMode(false);//自适应屏幕
		}
		return doc.toString();
	}
	
	final void installPlugin() {
		// Expects the downloaded package at <external storage>/download/flashfox. If that file is
		// missing, nothing happens.
		String dir = Environment.getExternalStorageDirectory() + "/";
        String downloadPath = dir + "download";
        File file = new File(downloadPath, "flashfox");
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            startActivity(intent);
            // Once the installer has started, this screen is closed.
            onBackPressed();
        }
	}
	final void openPdf() {
		// The name keeps its leading slash, so "dir/a.pdf" gives "/a.pdf", and File then resolves
		// it to a.pdf inside the pdf subdirectory.
		String name = origFile.substring(origFile.lastIndexOf("/"));
		File file = new File(FileUtil.getSubDir("pdf"),name);
		if (!file.exists()) {
			Message msg = new Message();
			msg.what = 100;
			msg.obj = "文件不存在，请检查";
			handler.sendMessage(msg);
		}else{
			Log.i(TAG, "pdf file:"+file.getAbsolutePath());
			// Opens at page 1 with swipe paging; page changes go to a PageChangeListener that is
			// given this activity.
			pdfView.fromFile(file)
					.onPageChange(new PageChangeListener(this))
					.defaultPage(1)
					.showMinimap(false).enableSwipe(true).load();
		}
	}
	
}
