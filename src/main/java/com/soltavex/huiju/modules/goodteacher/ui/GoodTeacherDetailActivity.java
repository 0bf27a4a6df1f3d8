/*
 * Shows one training item, taking the item, teacher and type from the starting intent. It shows a
 * wait cover and requests the item's detail, and onBundleResult turns each result into a message
 * for a handler. loadContent then picks a display path from the detail: a PDF original file goes
 * to a downloader and a PDF view. Other content goes into a WebView as a URL or as reworked HTML,
 * or is handed to an external browser app. The chrome client swaps the WebView for a full-screen
 * video view and back, and the touch listeners use the package-private fields to update icons and
 * send approval and collect requests.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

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
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.joanzapata.pdfview.PDFView;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.support.http.InfoController;
import com.soltavex.huiju.support.image.FileUtil;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseActivity;
import com.soltavex.huiju.ui.widget.CustomDialog;
import com.soltavex.huiju.ui.widget.UpdateDownloader;

import java.io.File;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("JavascriptInterface")
public class GoodTeacherDetailActivity extends BaseActivity implements BundleCallback {

	private final static String TAG = "GoodTeacherDetailActivity";
	private PDFView pdfView;
	
	/**
	 * onBundleResult posts these codes on success. A failure posts the positive result code
	 * itself, with the prefixed error text as obj.
	 */
	private final static int	MSG_INFO_DETAIL			= 0;
	private final static int	MSG_COLLECT_DONE		= 1;
	private final static int	MSG_APPROVAL_DONE		= 2;
	
	private WebView webView;
	/**
	 * Shared with the touch listeners, which send approval and collect requests through it.
	 * Results come back through onBundleResult.
	 */
	InfoController httpClient = InfoController.newInstance();
	private Handler handler;
	private TextView commentCountView;

	/**
	 * Kept in a field so that onBackPressed can call its onHideCustomView directly.
	 */
	private DetailChromeClient chromeClient = new DetailChromeClient();

	/**
	 * Set while a full-screen custom view is shown. A non-null value makes the next
	 * onShowCustomView hide the current view instead of attaching another.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback = null;
	private LinearLayout infoArea;
	/**
	 * Set while a custom view is on screen and cleared when it is hidden. onBackPressed uses it to
	 * choose between closing that view and leaving the screen.
	 */
	private View fullScreenView;
	private RelativeLayout pdfViewArea;

	UpdateDownloader pdfDownloader;
	InfoListBean infoListBean;
	ImageView collectImage;
	ImageView approvalImage;
	ImageView commentImage;
	private TextView typeView;
	private TextView teacherView;
	/**
	 * Holds the trimmed remote PDF path from the detail. openPdf takes its last segment as the
	 * local file name, so the path must be set before openPdf runs.
	 */
	private String pdfPath = "";
	private RelativeLayout waitCover;

	TextView pdfCountView;
	private TextView waitContentView;
	
	private String teacherName = "";
	private String typeName = "";
	
	InfoDetailBean detailBean;
	
	private LinearLayout approvalLayout;
	private LinearLayout commentLayout;
	private LinearLayout collectLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The intent extras are read before initViews because that method writes the teacher and
		// type names into their labels.
		infoListBean = (InfoListBean) getIntent().getSerializableExtra("data");
		teacherName= getIntent().getStringExtra("teacher");
		typeName = getIntent().getStringExtra("type");

		// initViews must run first because loadDetail shows the wait cover that it looks up. The
		// downloader is created last, after initHandler has set the handler it receives.
		initViews();
		initHandler();
		loadDetail();

		pdfDownloader = new UpdateDownloader(this, handler);
	}

	private void loadDetail() {
		// The WebView clients hide this cover again once the page finishes, fails or reaches 100%
		// progress.
		showWaitCover(true, getString(R.string.wait_gtgc_train_detial));
		httpClient.requestInfoDetail(this, infoListBean);
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.gtgc_detail_webview);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		
		// Content is fetched fresh each time instead of from the cache. The wide viewport with
		// overview mode fits wide pages to the screen width, and zoom works only by pinch because
		// the zoom buttons are hidden.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		settings.setPluginState(PluginState.ON);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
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
		webView.saveState(outState);
	}

	/**
	 * Registers a JavaScript bridge. The script in bindImageClicks calls a bridge registered under
	 * the name imagelistner.
	 */
	public void addJsInterface(Object object, String name) {
		this.webView.addJavascriptInterface(object, name);
	}

	private void initViews() {

		// The layout is inflated into the inherited rootView, so the top bar, title and left
		// button used below already exist.
		LayoutInflater.from(this).inflate(R.layout.good_teacher_detail,
		rootView);
		
		titleView.setText(getString(R.string.func_gtgc));
		setTopBarColor(getResources().getColor(R.color.good_teacher), "103");
		titleView.setTextColor(getResources().getColor(R.color.white));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new DetailBackListener(this));
		infoArea = (LinearLayout) findViewById(R.id.gtgc_detail_info_area);
		teacherView = (TextView) findViewById(R.id.gtgc_detail_teacher);
		teacherView.setText(teacherName);
		typeView = (TextView) findViewById(R.id.gtgc_detail_type);
		typeView.setText(typeName);
		
		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContentView = (TextView) findViewById(R.id.wait_content_tv);
		
		pdfView = (PDFView) findViewById(R.id.gtgc_detail_pdf_view);
		pdfViewArea = (RelativeLayout) findViewById(R.id.gtgc_detail_pdf_view_area);
		pdfCountView = (TextView) findViewById(R.id.gtgc_detail_pdf_count);
		
		initWebView();
		
		approvalLayout = (LinearLayout) findViewById(R.id.gtgc_detail_approval);
		// The touch listeners sit on the whole layouts, while the icons inside them are the views
		// whose drawables the listeners change.
		approvalLayout.setOnTouchListener(new ApprovalTouchListener(this));

		approvalImage = (ImageView) findViewById(R.id.gtgc_detail_approval_img);

		collectLayout = (LinearLayout) findViewById(R.id.gtgc_detail_collect);
		collectLayout.setOnTouchListener(new CollectTouchListener(this));
		
		collectImage = (ImageView) findViewById(R.id.gtgc_detail_collect_img);
		commentCountView = (TextView) findViewById(R.id.gtgc_detail_comment_count);

		commentImage = (ImageView) findViewById(R.id.gtgc_detail_comment_img);
		commentLayout = (LinearLayout) findViewById(R.id.gtgc_detail_comment);
		commentLayout.setOnTouchListener(new CommentTouchListener(this));

		
		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContentView = (TextView) findViewById(R.id.wait_content_tv);
	}
	
	
	@Override
	public void onBackPressed() {
		// Back first closes a full-screen video. Only when no custom view is shown does it pause
		// the WebView, finish normally and play the slide-out animation.
		if (fullScreenView == null) {
			webView.onPause();
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		} else {
			chromeClient.onHideCustomView();
		}
	}

	/**
	 * A null text leaves the current message in place, so callers that only hide the cover pass
	 * null.
	 */
	void showWaitCover(boolean v, String s) {
		if (s != null) {
			waitContentView.setText(s);
		}
		if (v) {
			waitCover.setVisibility(View.VISIBLE);
		} else {
			waitCover.setVisibility(View.GONE);
		}
	}

	private class DetailWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returns the default result, so links open inside this WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is switched on again at both page start and finish. Image click handlers
			// are bound only after the page has finished, so every img element exists by then.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			bindImageClicks();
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
			// An error hides the cover so that the screen does not stay blocked by it.
			showWaitCover(false, null);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	// Makes every image on the page pass the list of all image URLs to the "imagelistner" JS interface when clicked
	private void bindImageClicks() {
		// Every image's handler passes the same comma-terminated list of all sources, so two
		// images a and b give "a,b,". The index of the tapped image is not passed.
		webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {imgurl+=objs[i].src+',';    objs[i].onclick=function()      {          window.imagelistner.openImage(imgurl);      }  }})()");
	}

	private class DetailChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Hides the cover at full progress as well as in onPageFinished. Hiding it twice only
			// sets GONE again.
			if (newProgress == 100) {
				showWaitCover(false, null);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			try {
				// A second show while one view is active hides the current view through the stored
				// callback and clears it, without attaching the new view.
				if (customViewCallback != null) {
					customViewCallback.onCustomViewHidden();
					customViewCallback = null;
				} else {
					topBarDivider.setVisibility(View.GONE);
					topBar.setVisibility(View.GONE);
					infoArea.setVisibility(View.GONE);
					customViewCallback = callback;
					// The custom view is added to the WebView's own parent, then the screen
					// switches to landscape and the window goes full screen. onHideCustomView
					// undoes each of these steps.
					ViewGroup container = (ViewGroup) webView.getParent();
					webView.setVisibility(View.GONE);
					container.addView(view);
					fullScreenView = view;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					enterFullScreen();
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = 0x64;
				msg.obj = e.getMessage();
				handler.sendMessage(msg);
			}

		}

		@Override
		public void onHideCustomView() {
			// The bars and info area are restored even when no custom view is set, and
			// exitFullScreen runs in every case.
			topBarDivider.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.VISIBLE);
			infoArea.setVisibility(View.VISIBLE);
			if (fullScreenView != null) {
				webView.setVisibility(View.GONE);
				ViewGroup container = (ViewGroup) webView.getParent();
				container.removeView(fullScreenView);
				webView.setVisibility(View.VISIBLE);
				if (customViewCallback != null) {
					customViewCallback.onCustomViewHidden();
					customViewCallback = null;
				}
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				fullScreenView = null;
			}
			exitFullScreen();
		}
	}

	@Override
	public void onBundleResult(int resultCode, Bundle bundle) {
		// Every result carries a type that names the request: infoListDetail, collectInfo or
		// approvalInfo.
		String type = bundle.getString("type");
		
		Message msg = new Message();
		// A positive resultCode means failure, and it becomes the message code. The error text
		// gets a prefix for its request, so a failed collect becomes the favor-failed string, a
		// colon and then the error. An unknown type keeps the bare error text.
		if (resultCode > 0) {
			String error = bundle.getString("error");
			msg.what = resultCode;
			msg.obj = error;

			if (type.equals("infoListDetail")) {
				msg.obj = getString(R.string.get_gtgc_train_error)+":" + error;
			} else if (type.equals("collectInfo")) {
				msg.obj = getString(R.string.trigger_favor_failed)+":" + error;
			} else if (type.equals("approvalInfo")) {
				 msg.obj = getString(R.string.trigger_approval_failed)+":" + error;
			}

			handler.sendMessage(msg);
		} else {
			// Zero or a negative code means success. Only the detail request carries data, and
			// that data is stored in detailBean before the handler is told.
			if (type.equals("infoListDetail")) {
				detailBean = (InfoDetailBean) bundle.getSerializable("data");
				handler.sendEmptyMessage(MSG_INFO_DETAIL);
			} else if (type.equals("collectInfo")) {
				handler.sendEmptyMessage(MSG_COLLECT_DONE);
			} else if (type.equals("approvalInfo")) {
				handler.sendEmptyMessage(MSG_APPROVAL_DONE);
			}
		}
	}

	/**
	 * Sets the full-screen and keep-screen-on window flags, and on API 14 and up also hides the
	 * status bar through the decor view. exitFullScreen clears the same flags.
	 */
	private void enterFullScreen() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		getWindow().setAttributes(attrs);
		if (Build.VERSION.SDK_INT >= 14) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.STATUS_BAR_HIDDEN);
		}
	}

	private void exitFullScreen() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		getWindow().setAttributes(attrs);
		if (Build.VERSION.SDK_INT >= 14) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.STATUS_BAR_VISIBLE);
		}
	}

	/**
	 * Requires detailBean to be loaded. A non-empty original file that ends in .pdf, checked
	 * case-insensitively after trimming, takes the PDF path; all other items are shown according
	 * to contenttype.
	 */
	final void loadContent() {

		commentCountView.setText(""+detailBean.getCommentcount());
		
		boolean exists = false;
		
		if(detailBean.getOrigfile() == null  || detailBean.getOrigfile().trim().equals("") 
		   || !detailBean.getOrigfile().trim().toLowerCase().endsWith(".pdf") )
		{
			// The installed-package scan runs for every non-PDF item, but only type 5 uses the
			// result. On a match, finfo is left pointing at the matching package.
			PackageManager manager = this.getPackageManager();
			List<PackageInfo> pinfo = manager.getInstalledPackages(0);
			PackageInfo finfo = null;
			for (int i = 0; i < pinfo.size(); i++) {
				finfo = pinfo.get(i);
				if (finfo.packageName.contains("mobi.browser.flashfox")) {
					exists = true;
					break;
				}
			}
			
			// Types 1, 3 and 4 load the content as a URL. Type 2 and any unknown value treat it as
			// HTML and run it through processHtml. Type 5 hands the URL to the external browser
			// app if it is installed, and otherwise asks whether to install the plugin.
			if(detailBean.getContenttype() == 1)
			{
				webView.loadUrl(detailBean.getContent());
			}else if(detailBean.getContenttype() == 2)
			{
				String html = processHtml(detailBean.getContent());
				// With a null base URL, relative links in the HTML are not resolved against any
				// site.
				webView.loadDataWithBaseURL(null,html, "text/html", "utf-8", null);
			}else if(detailBean.getContenttype() == 3)
			{
				webView.loadUrl(detailBean.getContent());
			}else if(detailBean.getContenttype() == 4)
			{
				webView.loadUrl(detailBean.getContent());
			}else if(detailBean.getContenttype() == 5)
			{
				if(exists)
				{
					try
					{
						// The found package's launch intent is reused as a VIEW intent for the
						// content URL. Any failure is only printed.
						Intent launchItent = manager.getLaunchIntentForPackage(finfo.packageName);
						launchItent.setAction(Intent.ACTION_VIEW);
						launchItent.setData(Uri.parse(detailBean.getContent()));
						startActivity(launchItent);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}else
				{
					showPluginDialog();
				}
			}else
			{
				String html = processHtml(detailBean.getContent());
				webView.loadDataWithBaseURL(null,html, "text/html", "utf-8", null);
			}
			
		}else
		{			
			// The PDF area replaces the WebView while the trimmed path goes to the downloader,
			// which was built with the activity's handler. openPdf later reads the downloaded copy
			// by name.
			pdfPath = detailBean.getOrigfile().trim();
			webView.setVisibility(View.GONE);
			
			pdfViewArea.setVisibility(View.VISIBLE);
			pdfDownloader.startDownload("ftp",pdfPath,false);
		}
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch. The user must press OK, which
	 * starts the plugin download, or press cancel.
	 */
	private void showPluginDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage("此培训内容需要安装第三方插件才可观看，需要下载并安装此插件吗？");
		builder.setPositiveButton(R.string.ok,
				new InstallConfirmListener(this));
		builder.setNegativeButton(R.string.cacel,
				new DismissDialogListener(this));
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		
	}

	// Stretches images to full width, otherwise lays the text out in a single column
	private String processHtml(String html)
	{
		// If the HTML has any img, the WebView switches to the wide layout and each image gets
		// style width:100%, which replaces any inline style it had. With no images, the page is
		// laid out as a single column at device width. These settings change on the WebView before
		// the HTML is loaded.
		Document doc = Jsoup.parse(html);
		Elements elements = doc.select("img");
		
		WebSettings set = webView.getSettings();
		if(elements.size() != 0)
		{
			set.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS); 
			set.setUseWideViewPort(true); 
			set.setLoadWithOverviewMode(true);
			for (Element ele : elements) {
				ele.attr("style", "width:100%");
			}
		}else
		{
			set.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN); 
			set.setUseWideViewPort(false); 
			set.setLoadWithOverviewMode(false);
		}
		
		return doc.toString();
	}
	
	/**
	 * Looks for the plugin file in the download folder of external storage. If the file is there,
	 * it starts the package installer on it and leaves the screen; otherwise it does nothing.
	 */
	final void installFlashfox() {
		String absPath = Environment.getExternalStorageDirectory() + "/";
		String dir = absPath + "download";
		File f = new File(dir, "flashfox");
		if (f.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + f.toString()),
					"application/vnd.android.package-archive");
			startActivity(i);
			onBackPressed();
		}
	}

	final void openPdf() {
		 // The name keeps its leading slash, so a path ending in /docs/a.pdf gives /a.pdf, which
		 // File still joins under the pdf subdirectory. A path with no slash makes lastIndexOf
		 // return -1, and substring then throws.
		 String pdfName = pdfPath.substring(pdfPath.lastIndexOf("/"));
		 
		 File pdf = new File(FileUtil.getSubDir("pdf"),pdfName);
		 if(!pdf.exists())
		 {
			 Message msg = new Message();
			 msg.what = 0x64;
			 msg.obj = "文件不存在，请检查";
		 }else
		 {
			 Log.i(TAG, "pdf file:"+pdf.getAbsolutePath());
			 // Opens the file at page 1 with swiping enabled, and sends page changes to a
			 // PageIndicatorListener that is given this activity.
			 pdfView.fromFile(pdf)
	            .onPageChange(new PageIndicatorListener(this))
	            .defaultPage(1)
	            .showMinimap(false)
	            .enableSwipe(true)
	            .load();
		 }
	}
	
	protected void initHandler() {
		handler = new GoodTeacherDetailHandler(this);
	}
	
	
}
