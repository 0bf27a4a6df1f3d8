/*
 * Shows one item's detail: it takes the list entry passed in the intent, asks the server for its
 * detail, and renders the returned HTML in a WebView under a wait cover. Results arrive in
 * onBundleResult and are wrapped in messages for HeartDreamHandler, which calls showDetail and
 * hides the cover. showDetail also stores the survey and notice lists that the two click listeners
 * read. The WebView clients hide the cover once the page finishes, fails or reaches full progress.
 */
package com.soltavex.huiju.modules.heartdream.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.support.http.InfoController;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 心之梦
 * */
public class HeartDreamActivity extends BaseActivity implements BundleCallback{
	private static final String TAG = "HeartDreamActivity";
	private static final int ZERO = 0;

	/** 从列表中点进来的数据，用于请求详细数据 */
	private InfoListBean info;
	
	/**
	 * Sends the detail request; its result comes back through onBundleResult because this activity
	 * is passed as the callback.
	 */
	private InfoController httpService = new InfoController();
	
	private WebView webView;
	private RelativeLayout coverLayout;
	private TextView waitContent;
	private Handler handler;
	/**
	 * These start as empty lists and are replaced only by non-empty lists from showDetail, so the
	 * listeners' size checks work before any detail arrives.
	 */
	ArrayList<InfoListBean> surveys = new ArrayList<InfoListBean>();
	ArrayList<InfoListBean> notices = new ArrayList<InfoListBean>();
	private LinearLayout notifyLayout;
	private LinearLayout surveyLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list entry must be put in the intent under "data"; loadDetail sends it as is.
		info = (InfoListBean) getIntent().getSerializableExtra("data");
		// The handler is made here on the main thread before the request starts, so it exists for
		// any result and runs its work on this thread's looper.
		initHandler();
		initViews();
		loadDetail();
	}

	private void loadDetail(){
		// The cover is shown first; it is hidden by the handler, by the page finishing or failing,
		// or by full progress.
		showWait(true, getString(R.string.wait_heart_dream_detail));
		httpService.requestInfoDetail(this, info);
	}
	
	
	private void initViews(){
		// Inflates the page into the base activity's content area, so rootView has to exist
		// already.
		LayoutInflater.from(this).inflate(R.layout.heart_dream, rootView);
		
		// 设置顶部标题栏
		setTopBarColor(getResources().getColor(R.color.heart_dream_color), "102");
		titleView.setText(getString(R.string.func_heart_dream));
		titleView.setTextColor(getResources().getColor(R.color.white));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new BackClickListener(this));

		coverLayout = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContent = (TextView) findViewById(R.id.wait_content_tv);
		
		webView = (WebView) findViewById(R.id.heart_dream_content);
		initWebView();
		
		// 发布通知、发布调查
		notifyLayout = (LinearLayout) findViewById(R.id.heart_dream_notify);
		notifyLayout.setOnClickListener(new NoticeClickListener(this));
		surveyLayout = (LinearLayout) findViewById(R.id.heart_dream_survey);
		surveyLayout.setOnClickListener(new SurveyClickListener(this));
	}
	

	private void initWebView(){
		webView.setBackgroundColor(00000000);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setPluginState(PluginState.ON);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSupportZoom(true); 
		webSettings.setBuiltInZoomControls(true); 
		webSettings.setDisplayZoomControls(false); 
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.setBackgroundResource(R.color.transparent);
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(new DetailWebViewClient());
	}
	
	void showWait(boolean showWait, String content){
		if (content != null) waitContent.setText(content);
		if (showWait) coverLayout.setVisibility(View.VISIBLE);
		else coverLayout.setVisibility(View.GONE);
	}
	
	private class ProgressChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Hides the cover once loading reports 100 percent, even if onPageFinished has not run
			// yet.
			if (newProgress == 100) {
				showWait(false, null);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	private class DetailWebViewClient extends WebViewClient{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Injection waits for the page to finish so that the script can see every img element.
			injectImageScript();
			showWait(false, null);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
	        super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showWait(false, null);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	
	private void injectImageScript(){
		// The script joins every image src into one string, each followed by a comma, and makes a
		// click on any image pass that whole string to openImage on the page's imagelistner
		// object; two images a and b give "a,b,".
		webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {imgurl+=objs[i].src+',';    objs[i].onclick=function()      {          window.imagelistner.openImage(imgurl);      }  }})()");
	}
		

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so that the slide animation applies to the finish the back press
		// triggers.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * Sets a 100% width style on every img, replacing any style it had. With images the layout is
	 * NARROW_COLUMNS and without them SINGLE_COLUMN; both cases turn off the wide viewport and
	 * overview mode that initWebView turned on. Jsoup returns a full document, so a fragment like
	 * <p>x</p> comes back wrapped in html, head and body tags.
	 */
	private String processContent(String content){
		Document doc = Jsoup.parse(content);
    	Elements elements = doc.select("img");
    	WebSettings settings = webView.getSettings();
		if (elements.size() != ZERO){
			settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
			settings.setUseWideViewPort(false);
			settings.setLoadWithOverviewMode(false);
			Iterator<Element> iterator = elements.iterator();
			while(iterator.hasNext()){
				Element element = iterator.next();
				element.attr("style", "width:100%");
			}
		}else{
			settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
			settings.setUseWideViewPort(false);
			settings.setLoadWithOverviewMode(false);
		}
		content = doc.toString();
		
		return content;
	}
	
	void showDetail(InfoDetailBean data, Bundle bundle){
		String content = processContent(data.getContent()); 
		
		// With a null base URL, relative links in the content have nothing to resolve against.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		
		// 保存“问卷调查”、“通知”
		if(data.getSURVERY_ID() != null && data.getSURVERY_ID().size() > ZERO){
			surveys = data.getSURVERY_ID();
		}
		if(data.getNotice_ID() != null && data.getNotice_ID().size() > ZERO){
			notices = data.getNotice_ID();
		}
	}
	
	
	protected void initHandler() {
		handler = new HeartDreamHandler(this);
	}
	
	/**
	 * The bundle must carry a type string. A code above zero is forwarded as the message code,
	 * with the error text in obj only for infoListDetail; the handler toasts it only for code 100.
	 * For zero or below, only infoListDetail results are sent, as code 0 with the detail bean and
	 * the whole bundle, and other types are dropped.
	 */
	@Override
	public void onBundleResult(final int code, final Bundle data) {
		// 结果转交给 handler 处理
		String type = data.getString("type");
		Message message = new Message();
		if (code > ZERO) {
			String error = data.getString("error");
			message.what = code;
			if(type.equals("infoListDetail"))
				message.obj = getString(R.string.get_heart_dream_detail_error) + ":" + error;
			handler.sendMessage(message);
		} else {
			if (type.equals("infoListDetail")) {
				InfoDetailBean responseData = (InfoDetailBean) data.getSerializable("data");
				message.what = 0;
				message.obj = responseData;
				message.setData(data);
				handler.sendMessage(message);
			}
		}
	}
	

}
