/*
 * Shows one read plan book's details, a grid of other recommended books and a popup for exchanging
 * credits for the book. onCreate reads the book and the list from the intent, builds the views and
 * the DetailHandler, then requests the detail. Results from InfoController and ReadPlanController
 * come back through onBundleResult, which turns each one into a Message so DetailHandler updates
 * the views on the main thread. Package-private fields such as selectedBook, bookList, handler and
 * the popup views are shared with the small listener classes, which read or replace them directly.
 */
package com.soltavex.huiju.modules.readplan.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.readplan.ReadPlanController;
import com.soltavex.huiju.modules.readplan.adapter.RecommendedBooksGridAdapter;
import com.soltavex.huiju.support.http.InfoController;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseActivity;
import com.soltavex.huiju.ui.widget.MyGridView;
import com.soltavex.huiju.ui.widget.UpdateDownloader;

import java.util.ArrayList;

/**
 * 详细页面
 */
@SuppressLint("JavascriptInterface")
public class ReadPlanDetailActivity extends BaseActivity implements BundleCallback {

	private static final String TAG = "GoodTeacherDetailActivity";

	/* 获取详情成功的消息 */
	private static final int MSG_SUCCESS = 0;
	/* 积分兑换成功消息 */
	private static final int MSG_EXCHANGE_OK = 1;

	/* 当前选中的图书 */
	InfoListBean selectedBook;
	/* 其他推荐书 */
	ArrayList<InfoListBean> bookList;
	/* 详情信息 */
	private InfoDetailBean detailInfo;

	private UpdateDownloader shareDialog;
	InputMethodManager inputMethodManager;
	/* 本地的选项设置store */
	SharedPreferences preferences;

	/**
	 * Passing this activity as the callback routes detail results to onBundleResult.
	 * DetailItemClickListener reuses this same instance.
	 */
	InfoController requestClient = InfoController.newInstance();
	/**
	 * SubmitExchangeListener uses this to start the credits exchange.
	 */
	ReadPlanController readPlanService = ReadPlanController.newInstance();
	/* 消息回调handler */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The "data" extra must be present, because setCatalog is called on it at once.
		selectedBook = (InfoListBean) getIntent().getSerializableExtra("data");
		/* 设置目录 */
		selectedBook.setCatalog("2");
		// The "books" extra feeds the recommendation grid and is indexed by position in
		// DetailItemClickListener.
		bookList = (ArrayList<InfoListBean>) getIntent().getSerializableExtra("books");

		// Display options and preferences must exist before initViews, which loads the cover
		// image and fills the exchange popup from saved values.
		displayOptions = ImageOptionsFactory.createDisplayOptions();
		// The keys exchange_name, exchange_address and exchange_tel in this store are written by
		// SubmitExchangeListener and read back in initExchangePopup.
		preferences = getSharedPreferences("huiju", MODE_PRIVATE);

		// initViews runs before initHandler, so the handler is still null while listeners are
		// wired; nothing may post to it until initHandler has run.
		initViews();
		initHandler();

		// The request result arrives through onBundleResult, which posts to the handler created in
		// initHandler, so loadDetail must follow it.
		loadDetail();

		// The dialog receives the handler, so it is built after initHandler has assigned it.
		shareDialog = new UpdateDownloader(ReadPlanDetailActivity.this, handler);
	}

	/* 加载详情 */
	private void loadDetail() {

		// The cover stays up until DetailHandler receives a message for this request.
		showWaitCover(true, getString(R.string.wait_read_plan_detail));
		requestClient.requestInfoDetail(this, selectedBook);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void initViews() {
		/* 加载布局 */
		LayoutInflater.from(this).inflate(R.layout.read_plan_detail, rootView);
		titleView.setText(getString(R.string.func_read_plan));
		setTopBarColor(getResources().getColor(R.color.read_plan_color),
				"104");
		titleView.setTextColor(getResources().getColor(R.color.white));
		/* 点击返回前一页面 */
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new DetailBackListener(this));
		/* 书封面 */
		bookImage = (ImageView) findViewById(R.id.book_img);
		// The cover is shown from the list entry before the detail arrives, and showDetail loads
		// it again.
		imageLoader.displayImage(selectedBook.getImg(), bookImage, displayOptions);
		/* 书名 */
		bookNameView = (TextView) findViewById(R.id.read_plan_book_name);
		/* 作者 */
		writerView = (TextView) findViewById(R.id.read_plan_writer);
		/* 定价 */
		priceView = (TextView) findViewById(R.id.read_plan_price);
		/* 积分 */
		creditsView = (TextView) findViewById(R.id.read_plan_credits);
		/* 图书列表 */
		bookGrid = (MyGridView) findViewById(R.id.read_plan_grid);
		RecommendedBooksGridAdapter adapter = new RecommendedBooksGridAdapter(this, bookList);
		bookGrid.setAdapter(adapter);
		bookGrid.setOnItemClickListener(new DetailItemClickListener(this));
		/* 开启 */
		openView = (TextView) findViewById(R.id.read_plan_open);
		openView.setOnClickListener(new ShareClickListener(this));
		/* 积分兑换 */
		exchangeView = (TextView) findViewById(R.id.read_plan_credits_exchange);
		exchangeView.setOnClickListener(new ShowExchangePopupListener(this));
		/* 加载等待覆盖 */
		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContentView = (TextView) findViewById(R.id.wait_content_tv);

		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContentView = (TextView) findViewById(R.id.wait_content_tv);
		/* 兑换框弹出层 */
		initExchangePopup();
	}

	/* 积分兑换内容 */
	private void initExchangePopup() {

		LayoutInflater mLayoutInflater = LayoutInflater.from(ReadPlanDetailActivity.this);
		// It is inflated with no parent, so its size comes from the PopupWindow constructor (full
		// width, wrapped height).
		FrameLayout pop = (FrameLayout) mLayoutInflater.inflate(R.layout.read_plan_exchange_pop, null);

		exchangePopup = new PopupWindow(pop, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		exchangePopup.setAnimationStyle(R.style.PopMenuAnimBottom);// 设置弹窗动画
		// 当窗口出现的时候可以输入
		exchangePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Outside touches are paired with a transparent background, because PopupWindow relies on
		// a background to dismiss on touches outside it. Focusable lets the text fields take
		// input.
		exchangePopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0);
		exchangePopup.setBackgroundDrawable(dw);
		exchangePopup.setFocusable(true);

		addressView = (TextView) pop.findViewById(R.id.user_address);
		telView = (TextView) pop.findViewById(R.id.user_tel);
		exchangeNameView = (TextView) pop.findViewById(R.id.user_name);

		// These fields are prefilled from the last submitted exchange. On first use they are
		// empty.
		String userName = preferences.getString("exchange_name", "");
		String address = preferences.getString("exchange_address", "");
		String telNum = preferences.getString("exchange_tel", "");

		addressView.setText(address);
		telView.setText(telNum);
		exchangeNameView.setText(userName);

		ImageView exchangeButton = (ImageView) pop.findViewById(R.id.exchange_btn);
		exchangeButton.setOnClickListener(new SubmitExchangeListener(this));
	}

	/* 显示软键盘 */
	final void showExchangeKeyboard() {
		/* 投递到消息队列后显示键盘 */
		handler.postDelayed(new ShowKeyboardRunnable(this), 0);
	}

	/* 重写返回键动画 */
	@Override
	public void onBackPressed() {
		// The transition is overridden after the finish triggered by super, which is when Android
		// applies it.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/* ///////////////////////控件///////////////////////// */
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// 等待加载控制
	private RelativeLayout waitCover;
	private TextView waitContentView;

	/* 图书封面大图 */
	private ImageView bookImage;
	/* 书名 */
	private TextView bookNameView;
	/* 作者 */
	private TextView writerView;
	/* 定价 */
	private TextView priceView;
	/* 积分值 */
	private TextView creditsView;
	/* 图书网格 */
	private MyGridView bookGrid;
	/* 开启 */
	private TextView openView;
	/* 积分兑换 */
	private TextView exchangeView;
	/* 积分兑换弹出框 */
	PopupWindow exchangePopup;
	/* 兑换物品接收地址 */
	TextView addressView;
	/* 兑换物品的联系人电话 */
	TextView telView;
	/* 兑换物品的联系人名字 */
	TextView exchangeNameView;

	/**
	 * A null waitContent keeps the previous text. DetailHandler always passes null, so hiding
	 * leaves the text unchanged. GONE also frees the cover's layout space.
	 */
	void showWaitCover(boolean isShow, String waitContent) {
		if (waitContent != null)
			waitContentView.setText(waitContent);
		if (isShow) {
			waitCover.setVisibility(View.VISIBLE);
		} else {
			waitCover.setVisibility(View.GONE);
		}
	}

	/* 请求结果回调 */
	@Override
	public void onBundleResult(int arg1, Bundle bundle) {
		// type tells a detail result ("infoListDetail") from an exchange result
		// ("creditsExchange").
		String type = bundle.getString("type");
		Message message = new Message();
		// A code above zero is a failure. For example, code 100 with type creditsExchange builds
		// the exchange-error string plus ":" and the server feedback, which DetailHandler then
		// toasts.
		if (arg1 > 0) {
			String feedback = bundle.getString("error");
			message.what = arg1;
			if (type.equals("infoListDetail")) {
				message.obj = getString(R.string.get_read_plan_detail_error) + ":" + feedback;
			} else if (type.equals("creditsExchange")) {
				message.obj = getString(R.string.credits_exchange_error) + ":" + feedback;
			} else {
				message.obj = feedback;
			}
			// The handler was created on the main thread in onCreate, so the views are touched
			// there, whatever thread this callback runs on.
			handler.sendMessage(message);
		} else {

			// A success of any other type posts nothing, so the wait cover stays shown.
			if (type.equals("infoListDetail")) {
				// Stored before the message is posted, so that showDetail sees it.
				detailInfo = (InfoDetailBean) bundle.getSerializable("data");
				handler.sendEmptyMessage(MSG_SUCCESS);

			} else if (type.equals("creditsExchange")) {
				handler.sendEmptyMessage(MSG_EXCHANGE_OK);
			}

		}

	}

	/* 显示详细图书信息 */
	final void showDetail() {
		/* 书名 */
		bookNameView.setText(detailInfo.getTitle());
		// The credit price gets a unit suffix, for example 300 becomes "300分".
		creditsView.setText("" + detailInfo.getCredit_price() + "分");

		imageLoader.displayImage(selectedBook.getImg(), bookImage, displayOptions);
		// A blank author leaves the writer view unchanged, which can keep the text from a
		// previously shown book.
		if (detailInfo.getAuthor() != null && !detailInfo.getAuthor().trim().equals(""))
			writerView.setText(detailInfo.getAuthor());
		priceView.setText(detailInfo.getCharge() + "");
	}

	/* 扣减积分,成功兑换 */
	final void deductCredits() {
		// Subtracts the price from the cached balance, for example 500 - 120 = 380.
		int preCredits = GlobalContext.getLoginBean().getCredits();
		int credits = preCredits - detailInfo.getCredit_price();
		GlobalContext.getLoginBean().setCredits(credits);
	}

	/* 创建消息处理handler */
	protected void initHandler() {

		// The no-argument Handler binds to the looper of the calling thread, which is the main
		// thread in onCreate.
		handler = new DetailHandler(this);
	}
}
