/*
 * Shows one info item's detail: its HTML body in a WebView and a list of related items below it,
 * inside a pull-to-refresh scroll view. On create it reads the selected item from the intent extra
 * data and builds the views. It then asks InfoController for the detail and for the type names
 * with the argument "2". Both requests report back through onBundleResult, which turns each result
 * or error into a Message posted to the handler made in initHandler. A wait cover stays up until
 * the page finishes, reaches full progress or fails.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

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
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.modules.goodteacher.adapter.GoodTeacherListAdapter;
import com.soltavex.huiju.support.http.InfoController;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseActivity;
import com.soltavex.huiju.ui.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GoodTeacherActivity extends BaseActivity implements BundleCallback {

	private static final String TAG					= "GoodTeacherActivity";

	/**
	 * msg.what values for a loaded detail and a loaded type list; failures are posted with the
	 * positive result code instead.
	 */
	private static final int MSG_DETAIL = 0;
	private static final int MSG_TYPE = 1;

	private RelativeLayout waitCover;
	private TextView waitContent;
	private RelativeLayout contentNone;
	
	PullToRefreshScrollView refreshView;
	private ScrollView scrollView;
	
	// 课件信息
	private WebView contentWebView;
	private MyListView courseList;
	
	private Handler handler;

	InfoListBean selectedInfo; // 由上一页传递过来的
	GoodTeacherListAdapter adapter;
	InfoController httpClient = new InfoController();
	private ArrayList<InfoTypeBean> typeList = new ArrayList<InfoTypeBean>();
	
	ArrayList<InfoListBean> listItems = new ArrayList<InfoListBean>();
	HashMap<String,String> typeNames = new HashMap<String, String>();
	
	boolean detailLoaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must be read before requestData, which sends it in the detail request.
		selectedInfo = (InfoListBean)getIntent().getSerializableExtra("data");
		// The handler and views must exist before requestData, because results are posted to the
		// handler and the wait cover is shown at once.
		initHandler();
		initViews();
		requestData();
	}
	
	// 异步加载数据
	private void requestData() {
		
		// Both requests are started here; each comes back separately through onBundleResult, told
		// apart by its type key.
		showWaitCover(true, getString(R.string.wait_gtgc_list));

		//获取课程详情
		httpClient.requestInfoDetail(this, selectedInfo);

		//获得所有的课程类型
		httpClient.requestInfoType(this, "2");
	}

	//设计界面
	private void initViews() {
		
		// Inflates the page into the inherited rootView; titleView, leftButton and the top-bar
		// helpers are also inherited.
		LayoutInflater.from(this).inflate(R.layout.good_teacher, rootView);
		
		setTopBarColor(getResources().getColor(R.color.good_teacher), "103");
		
		titleView.setText(getString(R.string.func_gtgc));
		titleView.setTextColor(getResources().getColor(R.color.white));
		
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new GoodTeacherBackListener(this));
		
		//初始化信息
		waitCover = (RelativeLayout)this.findViewById(R.id.wait_cover);
		waitContent = (TextView)this.findViewById(R.id.wait_content_tv);
		contentNone = (RelativeLayout)this.findViewById(R.id.content_none);

		//准备刷新滚动控件
		refreshView = (PullToRefreshScrollView)this.findViewById(R.id.good_teacher_refresh_view);
		refreshView.setOnRefreshListener(new GoodTeacherRefreshListener(this));
		// Only a pull down from the top starts a refresh.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView = refreshView.getRefreshableView();
		scrollView.smoothScrollTo(0, 0);

		//获得列表处理对象
		courseList = (MyListView)findViewById(R.id.course_ware_list);
		courseList.setOnItemClickListener(new GoodTeacherItemClickListener(this));
		// The adapter holds this same listItems list, so adding to listItems and calling
		// notifyDataSetChanged updates the rows.
		adapter = new GoodTeacherListAdapter(this, listItems);
		courseList.setAdapter(adapter);
		
		//设置WebView对象
		contentWebView = (WebView) findViewById(R.id.good_teacher_content);
		configureWebView();
	}
	
	//按是否含图片调整WebView布局，并让图片宽度铺满
	private String fitImagesToWidth(String content) {
		//读取内容
		Document doc = Jsoup.parse(content);
		// Counts img tags to pick the layout; with none, the parsed document is returned unchanged
		// in single-column layout.
		Elements imgs = doc.select("img");
		
		//WebView配置
		WebSettings settings = contentWebView.getSettings();
		if(imgs.size() == 0) {
			//没有图片，说明无需分析
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			settings.setUseWideViewPort(false);
			settings.setLoadWithOverviewMode(false);
			return doc.toString();
		} else {
			//变更WebView配置
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			settings.setUseWideViewPort(false);
			settings.setLoadWithOverviewMode(false);
		}
		for(Element img : imgs) {
			// Each image's style attribute is replaced with width:100% so it scales to the WebView
			// width.
			img.attr("style", "width:100%");
		}
		
		return doc.toString();
	}
	
	/**
	 * Sets the base WebView state: JavaScript on, no HTTP cache, pinch zoom without on-screen
	 * controls, and the progress and page clients that hide the wait cover.
	 */
	private void configureWebView() {
		WebSettings setting;
		contentWebView.setBackgroundColor(0);
		setting = contentWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
		
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		setting.setPluginState(WebSettings.PluginState.ON);
		
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		
		setting.setAppCacheEnabled(true);//开启应用缓存
		
		//缩放设置
		setting.setSupportZoom(true); //支持缩放
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false); //取消显示缩放控件
		
		setting.setJavaScriptCanOpenWindowsAutomatically(true); //支持打开新窗口
		
		contentWebView.setBackgroundResource(R.color.transparent);
		contentWebView.setWebChromeClient(new ProgressWebChromeClient());
		contentWebView.setWebViewClient(new PageWebViewClient());
	}
	
	private class ProgressWebChromeClient extends WebChromeClient{
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			
			// Hides the wait cover at 100 percent progress, as well as in onPageFinished.
			if(newProgress == 100){
				showWaitCover(false, null);
			}
			
			super.onProgressChanged(view, newProgress);
		}
	}
	
	private class PageWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			
			// The image script runs once the page has finished, so every img element exists when
			// it collects their sources.
			injectImageClickScript();
			showWaitCover(false, null);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
			
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			
			//出错时也隐藏等待遮罩
			showWaitCover(false, null);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	/**
	 * A null content keeps the previous wait text; show switches the cover between VISIBLE and
	 * GONE.
	 */
	void showWaitCover(boolean show,String content){
		
		if(content != null)
		{
			waitContent.setText(content);
		}
		
		if (show)
		{
			waitCover.setVisibility(View.VISIBLE);
		}
		else
		{
			waitCover.setVisibility(View.GONE);
		}
	}
	
	private void injectImageClickScript() { // 插入JS，以便能够获得图片url
		// Joins every image src into one comma-separated string and makes each image call
		// openImage with that full list on click, through a JavaScript interface named
		// imagelistner. This only has effect where one is registered under that name.
		this.contentWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {imgurl+=objs[i].src+',';    objs[i].onclick=function()      {          window.imagelistner.openImage(imgurl);      }  }})()");
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after super.onBackPressed so the slide animations apply to this exit.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	// ============================异步处理流=========================
	void showDetail(InfoDetailBean bean, Bundle extra) {
		//设置网页样式
		String htmlStr = fitImagesToWidth(bean.getContent());
		
		//读取内容
		contentWebView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
		
		//显示子列表
		for(InfoListBean li : bean.getTraining_ID()) {
			// contains relies on InfoListBean equality, so a repeated detail load does not add
			// duplicate rows.
			if(!listItems.contains(li)){
				listItems.add(li);
			}
		}
		adapter.notifyDataSetChanged();
		
		// The empty-content view shows only when there are no related items.
		if(listItems.size() == 0) {
			contentNone.setVisibility(View.VISIBLE);
		} else {
			contentNone.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Synchronized on the activity; names are merged into the shared map, so a repeated id
	 * overwrites the earlier name, and then the adapter redraws with the map.
	 */
	synchronized void applyTypes(ArrayList<InfoTypeBean> typeBeans) {
		for(InfoTypeBean typeBean : typeBeans) {
			typeNames.put(typeBean.getId(), typeBean.getName());
		}
		
		adapter.setTypeNames(typeNames);
	}
	
	protected void initHandler() {
		handler = new GoodTeacherHandler(this);
	}

	@Override
	public void onBundleResult(int code, Bundle data) {
		String type = data.getString("type");
		
		Message msg = new Message();
		
		// A positive code means failure; msg.obj gets a localized prefix plus the error text for
		// the two known types.
		if(code > 0) {
			String error = data.getString("error");
			
			msg.what = code;
			// type must be non-null here; an unknown type leaves msg.obj null.
			if(type.equals("infoListDetail")) {
				msg.obj = getString(R.string.get_gtgc_detail_error) +":" + error;
			} else if(type.equals("infoType")) {
				msg.obj = getString(R.string.get_gtgc_type_error) +":" + error;
			}
			
			handler.sendMessage(msg);
		} else {
			//异步获得结果
			if(type.equals("infoListDetail")) {
				InfoDetailBean detailBean = (InfoDetailBean)data.getSerializable("data");
				
				msg.what = MSG_DETAIL;
				msg.obj = detailBean;
				// The whole bundle is attached as message data, so the receiver also gets the
				// other values it holds.
				msg.setData(data);
				
				handler.sendMessage(msg);
			} else if(type.equals("infoType")) {
				ArrayList<InfoTypeBean> typeBeans = (ArrayList<InfoTypeBean>)data.getSerializable("data");
				
				// A null or empty type list posts nothing, so rows keep the default type label.
				if(typeBeans != null && typeBeans.size() != 0) {
					msg.what = MSG_TYPE;
					msg.obj = typeBeans;
					msg.setData(data);
					
					handler.sendMessage(msg);
				}
			}
		}
	}
}
