/*
 * Shows one reading plan, with its detail HTML in a WebView and its recommended books in a grid.
 * onCreate takes the clicked InfoListBean from the intent extra "data", builds the handler and
 * views, then asks InfoController for the detail with this activity as the BundleCallback.
 * onBundleResult turns each callback into a Message for ReadPlanHandler, and showDetail formats
 * and loads the HTML and merges the books into the grid's list. A wait cover stays up from the
 * request until the page finishes loading, reaches full progress or fails.
 */
package com.soltavex.huiju.modules.readplan.ui;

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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.readplan.ReadPlanController;
import com.soltavex.huiju.modules.readplan.adapter.RecommendedBooksGridAdapter;
import com.soltavex.huiju.support.http.InfoController;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseActivity;
import com.soltavex.huiju.ui.widget.MyGridView;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ReadPlanActivity extends BaseActivity implements BundleCallback{
	
	private static final String TAG = "ReadPlanActivity";
	
	private static final int SUCCESS_CODE = 0;
	
	private RelativeLayout waitCover;
	private TextView waitContent;
	
	PullToRefreshScrollView refreshView;
	private ScrollView scrollView;
	private MyGridView bookGrid;
	private RelativeLayout emptyView;
	private WebView contentView;
	private Handler handler;
	
	RecommendedBooksGridAdapter bookAdapter;
	
	//点击进入此页面的书籍信息描述
	InfoListBean info;
	InfoController detailRequester = new InfoController();
	
	private ReadPlanController controller  = new ReadPlanController();
	
	/**
	 * This is the same list the grid adapter holds; showDetail adds to it in place, so the adapter
	 * sees the changes after notifyDataSetChanged.
	 */
	ArrayList<InfoListBean> books = new ArrayList<InfoListBean>();
	InfoListBean selectedBook;
	
	
	boolean hasLoaded = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info = (InfoListBean) getIntent().getSerializableExtra("data");
		initHandler();
		// initHandler runs first so the handler exists before any request can call back.
		initViews();
		loadDetail();
	}
	
	private void loadDetail() {
		setWaitVisible(true, getString(R.string.wait_read_plan_detail));
		detailRequester.requestInfoDetail(this, info);
	}

	private void initViews() {
		// Inflates the page into rootView from BaseActivity; the findViewById calls below only
		// work after this line.
		LayoutInflater.from(this).inflate(R.layout.read_plan, rootView);
		setTopBarColor(getResources().getColor(R.color.read_plan_color), "104");
		titleView.setText(getString(R.string.func_read_plan));
		titleView.setTextColor(getResources().getColor(R.color.white));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		
		leftButton.setOnClickListener(new ReadPlanBackListener(this));
		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContent = (TextView) findViewById(R.id.wait_content_tv);
		
		emptyView= (RelativeLayout) findViewById(R.id.content_none);
		
		refreshView= (PullToRefreshScrollView) findViewById(R.id.read_plan_refresh_view);
		refreshView.setOnRefreshListener(new ReadPlanRefreshListener(this));
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		scrollView = refreshView.getRefreshableView();
		scrollView.smoothScrollTo(0, 0);
		
		bookGrid = (MyGridView) findViewById(R.id.read_plan_grid);
		bookGrid.setOnItemClickListener(new ReadPlanItemClickListener(this));
		
		bookAdapter = new RecommendedBooksGridAdapter(this, books);
		bookGrid.setAdapter(bookAdapter);
		
		contentView = (WebView) findViewById(R.id.read_plan_content);
		initWebView();
	}
	
	private void initWebView(){
		contentView.setBackgroundColor(0);// 透明
		WebSettings settings = contentView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setPluginState(WebSettings.PluginState.ON);
		// Wide viewport and overview mode start on here, but formatHtml turns both off before any
		// content is loaded.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAppCacheEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		contentView.setBackgroundResource(R.color.transparent);
		contentView.setWebChromeClient(new ReadPlanChromeClient());
		contentView.setWebViewClient(new ReadPlanWebViewClient());
	}
	
	private class ReadPlanChromeClient extends WebChromeClient{

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Full progress can arrive before onPageFinished; hiding twice does no harm because
			// each call only sets GONE.
			if (newProgress == 100) {
				setWaitVisible(false, null);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	/**
	 * 页面加载回调：加载完成后注入图片点击并隐藏等待层
	 * 
	 */
	private class ReadPlanWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
        public void onPageFinished(WebView view, String url){
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			
			//添加图片点击放大支持  
			injectImageClick();
			setWaitVisible(false, null);
        }
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Errors also hide the cover, so a failed load does not leave the page blocked behind
			// it.
			setWaitVisible(false, null);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	void setWaitVisible(boolean visible, String waitText){
		// A null text keeps the current wait message, which is how all the hide calls use it.
		if(waitText != null){
			waitContent.setText(waitText);
		}
		
		if(visible){
			waitCover.setVisibility(View.VISIBLE);
		}else{
			waitCover.setVisibility(View.GONE);
		}
	}
	
	private void injectImageClick(){
		// The script joins every img src into one comma-ended string, e.g. "a.png,b.png,", and
		// sets each image's onclick to pass that whole string to openImage on the page object
		// named imagelistner. The clicks run only after the loop has finished, so each image
		// passes the full list.
		contentView.loadUrl("javascript:(function(){"+
	        "var objs = document.getElementsByTagName(\"img\");"+
	        "var imgurl=''; "+
	        "for(var i=0;i<objs.length;i++)  "+
	        "{"+
	        "imgurl+=objs[i].src+',';"+
	        "    objs[i].onclick=function()"+
	        "      {"+
	        "          window.imagelistner.openImage(imgurl);"+
	        "      }"+
	        "  }"+
	        "})()");
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// overridePendingTransition applies to a finish that has already been requested, so it
		// must come after super, which finishes the activity.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	private String formatHtml(String content){
		// Jsoup wraps a fragment in html, head and body elements, so the returned string is a full
		// document.
		Document doc = Jsoup.parse(content);
		Elements pngs = doc.select("img");
		String _s = "";
		WebSettings settings = contentView .getSettings();
		// When any image is present, each img gets style width:100%, which replaces any existing
		// style attribute; without images, the text is laid out as a single column. Both branches
		// turn off the wide viewport and overview mode that initWebView set.
		if (pngs.size() != 0) {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			settings.setUseWideViewPort(false);
			settings.setLoadWithOverviewMode(false);
			for (Element e : pngs) {
				e.attr("style", "width:100%");
			}
		} else {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			settings.setUseWideViewPort(false);
			settings.setLoadWithOverviewMode(false);
		}
		_s = doc.toString();
		return _s;
	}
	
	void showDetail(InfoDetailBean bean, Bundle bundle) {
		String content = formatHtml(bean.getContent());
		// With a null base URL the page loads as about:blank, so relative links and image paths in
		// the content do not resolve.
		contentView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		for(InfoListBean book : bean.getTraining_ID()){
			// Skips books already in the list, judged by InfoListBean's equals, so a repeated
			// detail load adds no duplicate cells.
			if(!books.contains(book)){
				books.add(book);
			}
		}
		bookAdapter.notifyDataSetChanged();
		if(books.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
	}
	
	protected void initHandler() {
		handler = new ReadPlanHandler(this);
	}
	
	@Override
	public void onBundleResult(int result, Bundle bundle){
		// Both branches call type.equals, so every callback bundle must carry a "type" string.
		String type = bundle.getString("type");
		
		Message msg = new Message();
		// Any positive result is treated as an error. Its code becomes what and the error text
		// becomes obj, prefixed with the detail-error string when the failing request was the
		// detail load.
		if(result > 0){
			String error = bundle.getString("error");
			msg.what = result;
			msg.obj = error;
			if(type.equals("infoListDetail")){
				msg.obj = getString(R.string.get_read_plan_detail_error) + ":" + error;
			}
			handler.sendMessage(msg);
		}else{
			// A success from any request other than the detail load sends no message.
			if(type.equals("infoListDetail")){
				InfoDetailBean bean = (InfoDetailBean) bundle.getSerializable("data");
				msg.what = SUCCESS_CODE;
				msg.obj = bean;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	}
}
