/*
 * Shows an exam's answer page from the server in a WebView. onCreate takes the exam id from the
 * "data" extra and builds the page, then loadAnswers appends the id to the result URL and loads it
 * behind the wait cover. The cover is hidden when progress reaches 100, when the page finishes or
 * when an error is reported; after each finished page a script makes every image clickable.
 */
package com.soltavex.huiju.modules.exam.ui;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.ui.activity.BaseActivity;

@SuppressLint("JavascriptInterface")
public class ShowAnswersActivity extends BaseActivity {
	private final static String TAG = "ShowAnswersActivity";
	/**
	 * Base address ending in the query key; loadAnswers appends examId to this field, so it must
	 * run only once per instance.
	 */
	private String url = GlobalContext.getInstance().getServerUrl()+"statistics/view_exam_result?EXAM_INFO_ID=";
	
	private WebView webView;

	private RelativeLayout waitCover;
	// inner component of wait cover
	private TextView waitContent;
	
	/**
	 * Replaced in onCreate by the intent extra; if that extra is null, string concatenation
	 * appends the text "null".
	 */
	private String examId = "";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.examId = this.getIntent().getStringExtra("data");
        
        initLayout();
        initViews();
        initPlaceholder();
        loadAnswers();
    }
	
	private void initPlaceholder() {
		
	}
	
	private void initWebView() {
		webView = (WebView) findViewById(R.id.answer_wv);
		ViewGroup.LayoutParams con = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		WebSettings settings = webView.getSettings();
		// JavaScript must be on for the javascript: URL in injectImageScript to run.
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		
		webView.setBackgroundResource(R.color.transparent);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// The chrome client and the view client both hide the wait cover, whichever reports
		// completion first.
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(new AnswerWebViewClient());

		webView.setVisibility(View.VISIBLE);
	}
	
	private void initLayout() {
		LayoutInflater flater = LayoutInflater.from(this);
		flater.inflate(R.layout.exam_answers_show, rootView);
		titleView.setText(getString(R.string.answer_detail));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn);
		leftButton.setOnClickListener(new ShowAnswersBackListener(this));
		
		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContent = (TextView) findViewById(R.id.wait_content_tv);
		
		initWebView();
		
		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContent = (TextView) findViewById(R.id.wait_content_tv);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	private class ProgressChromeClient extends WebChromeClient {
		@Override  
        public void onProgressChanged(WebView view, int newProgress) {  
            // Only full progress hides the cover; partial values are passed on unchanged.
            if(newProgress == 100) {
				showWaitCover(false, null);
			}
            super.onProgressChanged(view, newProgress);  
        }
	}
	
	private class AnswerWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// The image script runs after each finished page, because the img elements must
			// already be in the document.
			injectImageScript();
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
			// Errors also hide the cover, so the WebView stays visible.
			showWaitCover(false, null);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}
	
	private void showWaitCover(boolean show, String text) {
		if (text != null)
			this.waitContent.setText(text);
		if (show)
			waitCover.setVisibility(View.VISIBLE);
		else
			waitCover.setVisibility(View.GONE);
	}
	
	private void injectImageScript() {
		// Collects every img src into one comma-separated string and makes each image's click call
		// openImage on a page object named imagelistner with that whole list; two images a and b
		// both pass "a,b,". The call reaches Java only if that object is registered as a
		// JavaScript interface.
		String urlString = "javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "var imgurl=''; "
				+ "for(var i=0;i<objs.length;i++) "
				+ " {"
				+ "imgurl+=objs[i].src+',';"
				+ "    objs[i].onclick=function()"
				+ "      { "
				+ "         window.imagelistner.openImage(imgurl);"
				+ "      }"
				+ "  }" + "})()";
		webView.loadUrl(urlString);
	}
	
	private void loadAnswers() {
		url += examId;
		Log.i(TAG, "initContent:" + url);

		showWaitCover(true, null);
		if (url.indexOf("http://") < 0)
			url = "http://" + url;

		this.webView.loadUrl(url);
	}
	
	// Empty functions
	protected void initViews() {
	}
}
