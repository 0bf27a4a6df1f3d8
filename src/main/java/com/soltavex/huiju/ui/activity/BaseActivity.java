/*
 * Common base for the app's screens: it inflates one frame holding a title bar and a content
 * container, installs it as the content view, and exposes the bar's parts to subclasses.
 * Subclasses call super.onCreate first and then inflate their own layout into rootView, as
 * AccountActivity and ChangePwdActivity do. After setup, the right button and the title "more"
 * image are hidden. Subclasses then set the title, show buttons, switch the left image between a
 * resource and a URL, or recolour the bar for a section type code. Resume and pause are reported
 * to the MobclickAgent analytics.
 */
package com.soltavex.huiju.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.ui.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 为了统一标题栏的样式 所有的窗口都继承此窗口 其中有三个按钮可以使用：左侧按钮，右侧加号按钮，右侧分享按钮
 * 
 * 
 */
public class BaseActivity extends Activity {
	/**
	 * Title bar container whose background setTopBarColor paints.
	 */
	protected RelativeLayout topBar;
	protected View topBarDivider;
	// 特别特殊情况下存在两个按钮的
	protected RelativeLayout leftButton;
	public LinearLayout rightButton;
	public TextView titleView;
	// 正常的图片按钮
	private ImageView leftBtnImg;
	private RoundImageView leftBtnRoundImg;
	/**
	 * Shared image loader instance, used by setLeftImageUrl with the options from
	 * ImageOptionsFactory.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	protected ImageView titleMoreImg;
	private ImageView rightBtnImg;
	// 默认的内容Layout 折叠的啦
	public ViewGroup rootView;
	public static final String TOP_KEY = "top";
	public static final String BOTTOM_KEY = "bottom";
	public static final String POSITION_KEY = "position";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null parent, then installed as the whole content view; subclasses attach
		// their screens to this group.
		rootView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.sx_activity_base, null);// 确定一个标准的框架
		setContentView(rootView);///////////////设置视图
		// The options are ready once onCreate returns, so any later setLeftImageUrl call has them.
		displayOptions = ImageOptionsFactory.getDefaultOptions();
		initViews();//找到控件进行隐藏
	}

	/**
	 * 初始化布局 此处为设置顶部的按钮的方法而用，由于所有的Activity都继承这个初始化时
	 * 设置顶部默认为只有一个左侧按钮和一个标题的情况即可，后边运行的时候可重新改变上边按钮是否显示及其背景图片
	 * 由于 默认为显示一个按钮，若后边出现需要两个按钮的情况，就进行分享按钮的显示就好了
	 * */
	private void initViews() {
		// 左侧的按钮
		leftButton = (RelativeLayout) findViewById(R.id.left_btn);
		// 标题
		titleView = (TextView) findViewById(R.id.base_activity_title);
		// 右侧的图片按钮
		rightButton = (LinearLayout) findViewById(R.id.right_btn1);
		// The right button starts hidden and a subclass must make it visible itself. The left
		// button keeps the visibility the layout gives it; AccountActivity and ChangePwdActivity
		// set it visible explicitly.
		rightButton.setVisibility(View.GONE);
		// 左侧按钮的图片
		leftBtnImg = (ImageView) findViewById(R.id.left_btn_img);
		leftBtnRoundImg = (RoundImageView) findViewById(R.id.left_btn_img_round);
		// 右侧的图片
		rightBtnImg = (ImageView) findViewById(R.id.right_btn1_img);
		// 隐藏More按钮
		titleMoreImg = (ImageView) findViewById(R.id.title_more);
		titleMoreImg.setVisibility(View.GONE);

		topBar = (RelativeLayout) findViewById(R.id.topbar);
		topBarDivider = findViewById(R.id.base_activity_topbar_divide);

	}

	/** 重置左侧按钮图片 */
	public void setLeftImage(int resId) {
		// The plain and round left images are toggled so that one shows and the other is gone;
		// this method shows the resource image.
		leftBtnImg.setVisibility(View.VISIBLE);
		leftBtnRoundImg.setVisibility(View.GONE);
		leftBtnImg.setImageResource(resId);
	}
	/** 重置左侧按钮图片 */
	public void setLeftImageUrl(String url) {
		// Shows the round image instead and hands the URL to the image loader, which fills the
		// view asynchronously.
		leftBtnImg.setVisibility(View.GONE);
		leftBtnRoundImg.setVisibility(View.VISIBLE);
		imageLoader.displayImage(url, leftBtnRoundImg, displayOptions);
	}

	/** 重置右侧按钮按钮图片 */
	public void setRightImage(int resId) {
		rightBtnImg.setImageResource(resId);
	}
	/** 设置标题栏颜色 */
	public void setTopBarColor(int color,String type) {
		// The bar colour is applied for every type, but button backgrounds change only when type
		// matches a listed code; any other code, such as "0", leaves the previous selectors in
		// place. type must not be null, because equals is called on it.
		topBar.setBackgroundColor(color);
		// Each branch gives the left and right buttons the same selector drawable.
		if (type.equals("1")) {//系统通知的背景,两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_notify);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_notify);
		}else if (type.equals("2")) {//工作培训的背景,两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_train);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_train);
		}else if (type.equals("10")) {//课程云的背景,两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_courseware);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_courseware);
		}else if (type.equals("7")) {//活动吧的背景,两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_activity);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_activity);
		}else if (type.equals("9")) {//同事圈的背景,两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_colleague);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_colleague);
		}else if (type.equals("3")) {//考试吧的背景,两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_exam);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_exam);
		}else if (type.equals("6")) {//报名吧的背景,两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_signup);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_signup);
		}else if (type.equals("4")) {//任务吧的背景,两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_task);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_task);
		}else if (type.equals("5")) {//调查吧的背景,两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_survey);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_survey);
		}else if (type.equals("8")) {//问道吧的背景,两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_ask);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_ask);
		}else if (type.equals("103")) {//两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_gtgc);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_gtgc);
		}else if (type.equals("101")) {//两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_masterxu);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_masterxu);
		}else if (type.equals("102")) {//两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_heartdream);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_heartdream);
		}else if (type.equals("104")) {//阅读计划的背景,两个按钮的背景
			leftButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_readplan);
			rightButton.setBackgroundResource(R.drawable.topbar_btn_selector_for_readplan);
		}
	}
	/** 请求服务器有关更数据 并刷新窗口 */
	public void loadData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent call in onPause, so the analytics sees when each screen
		// starts and stops being shown.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
