/*
 * Builds and runs the home screen. It shows a header from the login bean, an auto-scrolling banner
 * gallery with dots, a paged grid of menu items, notification or activity lists, and short video,
 * image-text and audio previews. onCreate lays out every view and starts two CallbackTasks whose
 * names come back through onStringsResult. It also sends info-list requests whose Bundles arrive
 * in onBundleResult. Both paths pass results to the one shared handler as Messages carrying a
 * MSG_* code or an error code, so handler must exist before any loading starts. The list fields
 * are filled by these loaders and read by the show and refresh methods and the click listeners.
 */
package com.soltavex.huiju.modules.main.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.adapter.GalleryAdapter;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.bean.InfoListRequestBean;
import com.soltavex.huiju.bean.LoginBean;
import com.soltavex.huiju.modules.main.MainHttpController;
import com.soltavex.huiju.modules.main.adapter.FuncGridAdapter;
import com.soltavex.huiju.modules.main.adapter.FuncPagerAdapter;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.http.InfoController;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.support.version.UpdateManager;
import com.soltavex.huiju.ui.UIHelper;
import com.soltavex.huiju.ui.activity.BaseActivity;
import com.soltavex.huiju.ui.widget.MyGallery;
import com.soltavex.huiju.ui.widget.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements StringsCallback, BundleCallback {

	/**
	 * Compared in onActivityResult; the portrait is reloaded only when this request code comes
	 * back together with result code 100.
	 */
	private static final int REQUEST_PORTRAIT = 273;
	/**
	 * Number of menu items per function grid page; with the five columns set in createFuncGrid, a
	 * full page of 10 items fills two rows.
	 */
	private static final int PAGE_SIZE = 10;

	/**
	 * Task names passed as the parameter in loadTasks and matched against result[0] in
	 * onStringsResult to choose which loader runs.
	 */
	private static final String TASK_FUNC = "getFuncTask";
	private static final String TASK_NOTIFY = "getNotifyTask";

	/**
	 * What-codes posted to handler. onBundleResult picks one from each result's catalog and label,
	 * while failures reuse the callback code or 100 with the error text in obj.
	 */
	private static final int MSG_IDLE = 0;
	private static final int MSG_FUNC_LOADED = 1;
	private static final int MSG_NOTIFY_LOADED = 2;
	private static final int MSG_GOOD_TEACHER = 4;
	private static final int MSG_MASTER_TALK = 5;
	private static final int MSG_HEART_DREAM = 6;
	private static final int MSG_READ_PLAN = 7;
	private static final int MSG_VIDEO_LIST = 8;
	private static final int MSG_BOOK_LIST = 9;
	private static final int MSG_AUDIO_LIST = 10;
	private static final int MSG_DETAIL = 11;
	private static final int MSG_ACTIVITY_LIST = 12;

	/**
	 * One dot per banner entry, rebuilt in initMainViews so that its size matches adCount.
	 */
	ArrayList<ImageView> adDots = new ArrayList<ImageView>();

	PullToRefreshScrollView refreshScroll;

	/**
	 * Static, so the double-back timing carries over to a new MainActivity instance; it starts at
	 * 0, so the first press shows the toast.
	 */
	private static long lastBackPressTime;

	private static int sPendingCount = 0;

	/**
	 * Static counts shared by every instance: funcPageCount sets how many grid pages
	 * updateFuncPages builds, and initMainViews resets adCount to the number of banner dots.
	 */
	static int funcPageCount = 1;
	static int adCount = 3;

	private ViewPager funcPager = null;
	private FuncPagerAdapter funcPagerAdapter;
	private ArrayList<MyGridView> funcGrids = new ArrayList<MyGridView>();
	private ArrayList<View> funcPages = new ArrayList<View>();
	private ArrayList<ImageView> funcDots = new ArrayList<ImageView>();
	MyGallery adGallery;

	private Timer adTimer;
	private TimerTask adTimerTask;

	/**
	 * Creates the CallbackTasks started in loadTasks, each of which reports back to this activity
	 * through onStringsResult.
	 */
	TaskFactory taskFactory = new TaskFactory();

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	/**
	 * adList starts empty and is replaced by the login bean's ad list in loadAdList when one
	 * exists; loadFuncMenu empties and refills menuList.
	 */
	ArrayList<LoginBean.ADBean> adList = new ArrayList<LoginBean.ADBean>();
	ArrayList<LoginBean.MenuBean> menuList = new ArrayList<LoginBean.MenuBean>();

	/**
	 * Filled by loadNotifyList, which puts entries with isTop 1 in topNotifies and all others in
	 * normalNotifies; refreshNotifyViews renders both lists.
	 */
	ArrayList<InfoListBean> topNotifies = new ArrayList<InfoListBean>();
	private ArrayList<InfoListBean> normalNotifies = new ArrayList<InfoListBean>();
	private ArrayList<InfoListBean> unusedNotifies = new ArrayList<InfoListBean>();

	/**
	 * Set by openDetail and passed to the detail screen together with selectedInfo.
	 */
	private InfoDetailBean detailBean;
	InfoListBean selectedInfo;

	/**
	 * Each list is replaced as a whole by showVideoList, showBookList or showAudioList with the
	 * latest list received.
	 */
	ArrayList<InfoListBean> videoList = new ArrayList<InfoListBean>();
	ArrayList<InfoListBean> bookList = new ArrayList<InfoListBean>();
	ArrayList<InfoListBean> audioList = new ArrayList<InfoListBean>();

	private TextView notifyMore;
	private LinearLayout adDotArea;
	private LinearLayout funcDotArea;
	private TextView contentNoneText;
	private LinearLayout importantNotifyList;
	private LinearLayout notifyArea;
	private TextView activityNoneText;
	private LinearLayout activityArea;

	private LinearLayout wkArea;

	private LinearLayout dkArea;

	private TextView videoMore;
	private LinearLayout videoArea;

	private LinearLayout videoFirst;
	private ImageView videoFirstImg;
	private TextView videoFirstText;

	private LinearLayout videoSecond;
	private ImageView videoSecondImg;
	private TextView videoSecondText;

	private TextView bookMore;
	private LinearLayout bookArea;

	private LinearLayout bookFirst;
	private ImageView bookFirstImg;
	private TextView bookFirstText;

	private LinearLayout bookSecond;
	private ImageView bookSecondImg;
	private TextView bookSecondText;

	private LinearLayout bookThird;
	private ImageView bookThirdImg;
	private TextView bookThirdText;

	private LinearLayout bookFourth;
	private ImageView bookFourthImg;
	private TextView bookFourthText;

	private TextView audioMore;
	private LinearLayout audioArea;

	private LinearLayout audioFirst;
	private ImageView audioFirstImg;
	private TextView audioFirstText;

	private LinearLayout audioSecond;
	private ImageView audioSecondImg;
	private TextView audioSecondText;

	/**
	 * Overlay toggled by showWaitCover; waitContent holds its message text.
	 */
	private RelativeLayout waitCover;
	private TextView waitContent;
	LinearLayout importantNotifyArea;
	private ScrollView scrollView;
	private LinearLayout mainActivityArea;
	private LinearLayout mainNotifyArea;

	/**
	 * activityLoader's request passes "7", the catalog that onBundleResult routes to
	 * MSG_ACTIVITY_LIST; infoLoader sends the three label requests from onCreate. Both loaders
	 * report to onBundleResult.
	 */
	InfoController activityLoader = new InfoController();
	MainHttpController infoLoader = new MainHttpController();

	private static final String TAG = "MainActivity";

	/**
	 * Bound in onCreate and unbound in onDestroy; these two calls must stay paired.
	 */
	ServiceConnection heartBeatConnection = new LoggingServiceConnection(this);


	/**
	 * Receives every result Message posted by the loaders and callbacks; initHandler creates it
	 * before any of them runs.
	 */
	Handler handler;
	private TaskFactory.CallbackTask funcTask;
	TaskFactory.CallbackTask notifyTask;

	boolean initialized = false;

	/**
	 * Banner listeners, attached to the gallery in initMainViews after its adapter is set.
	 */
	private AdapterView.OnItemSelectedListener gallerySelectListener = new BannerDotSelectedListener(this);
	private AdapterView.OnItemClickListener galleryClickListener = new BannerItemClickListener(this);

	@Override
	protected void onCreate(Bundle bundle) {
		// The order here matters: the banner task must exist before initMainViews schedules it,
		// and the handler from initHandler must exist before loadTasks, whose results are posted to
		// it.
		super.onCreate(bundle);
		initAdTimer();
		initHandler();
		loadAdList();
		initMainViews();
		loadTasks();
		// The explicit action plus setPackage limits the bind to a service inside this app's own
		// package; BIND_AUTO_CREATE starts the service if it is not running.
		Intent intent = new Intent();
		intent.setAction("com.soltavex.huiju.service.HeartBeat");
		intent.setPackage(getPackageName());
		bindService(intent, heartBeatConnection, BIND_AUTO_CREATE);
		loginIm();

		// The image loader uses these options in the show methods; setting them before the
		// requests below means they are ready when the results arrive.
		displayOptions = ImageOptionsFactory.getCoverOptions();
		// The results come back to onBundleResult and are told apart by label. The numbers "2",
		// "4" and "2" match the slot counts in showVideoList, showBookList and showAudioList.
		infoLoader.requestInfoList(this, "0", "2", "视频");
		infoLoader.requestInfoList(this, "0", "4", "图文");
		infoLoader.requestInfoList(this, "0", "2", "音频");
	}

	/**
	 * Needs a non-null login bean, as initMainViews does. The user id is passed as both login
	 * arguments, and the outcome is reported to LoginCallback.
	 */
	private void loginIm() {
		final String userid = GlobalContext.getLoginBean().getUserid();
		EMChatManager.getInstance().login(userid, userid, new LoginCallback(this));
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy unbindService");
		// Pairs with the bindService call in onCreate.
		unbindService(heartBeatConnection);
		// Cancelling the Timer stops the banner task from firing after the activity is gone. Both
		// references are nulled because a cancelled Timer or TimerTask cannot be scheduled again.
		if (adTimer != null) {
			adTimer.cancel();
			adTimer = null;
		}
		if (adTimerTask != null) {
			adTimerTask.cancel();
			adTimerTask = null;
		}
		super.onDestroy();
	}

	private void loadTasks() {
		// Both tasks run on MyAsyncTask.TASK_EXECUTOR and carry their name as the parameter, so
		// onStringsResult knows which loader to call.
		funcTask = taskFactory.createTask(this);
		funcTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, TASK_FUNC);
		notifyTask = taskFactory.createTask(this);
		notifyTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, TASK_NOTIFY);

		// checkUpdate may post an error to handler, so this also has to run after initHandler.
		checkUpdate();

		activityLoader.requestInfoList(this, null, "0", "top", "7");
	}

	private void loadAdList() {
		// With no login bean, or a bean without ads, the empty default adList is kept and
		// initMainViews falls back to three placeholder dots.
		if (GlobalContext.getLoginBean() != null && GlobalContext.getLoginBean().getAd() != null) {
			adList = GlobalContext.getLoginBean().getAd();
		}
	}

	private void initMainViews() {
		// Inflates into BaseActivity's rootView. The steps below dereference the login bean for
		// the portrait and company title, so it must already be set.
		LayoutInflater.from(this).inflate(R.layout.main, rootView);

		setLeftImageUrl(GlobalContext.getLoginBean().getPortrait());
		titleView.setText(GlobalContext.getLoginBean().getCompany());

		UIHelper.addActivity(this);

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new RequestCodeClickListener(this));

		setRightImage(R.drawable.ic_scan_focus);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new ActionClickListener(this));

		refreshScroll = (PullToRefreshScrollView)findViewById(R.id.main_refresh_scrollview);
		refreshScroll.setOnRefreshListener(new PullRefreshListener(this));

		adGallery = (MyGallery)findViewById(R.id.ad_gallery);

		adDotArea = (LinearLayout)findViewById(R.id.ad_dot_area);
		adDots.clear();
		adDotArea.removeAllViews();
		// Each ad gets a 5 dp dot with 4 dp side margins. With no ads, three dots stand in and
		// adCount is set to 3 to match them.
		if (adList != null && adList.size() > 0) {
			for (@SuppressWarnings("unused") LoginBean.ADBean adBean : adList) {
				ImageView adDot = (ImageView)LayoutInflater
						.from(MainActivity.this)
						.inflate(R.layout.ad_dot, null);
				LinearLayout.LayoutParams adDotParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(5),
						DensityUtil.dpToPx(5));
				adDotParams.setMargins(DensityUtil.dpToPx(4), 0, DensityUtil.dpToPx(4), 0);
				adDots.add(adDot);
				adDotArea.addView(adDot, adDotParams);
			}
			adCount = adList.size();
		} else {
			for (int i = 0; i < 3; i++) {
				ImageView adDot = (ImageView)LayoutInflater
						.from(MainActivity.this)
						.inflate(R.layout.ad_dot, null);
				LinearLayout.LayoutParams adDotParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(5),
						DensityUtil.dpToPx(5));
				adDotParams.setMargins(DensityUtil.dpToPx(4), 0, DensityUtil.dpToPx(4), 0);
				adDots.add(adDot);
				adDotArea.addView(adDot, adDotParams);
			}
			adCount = 3;
		}
		adDotArea.invalidate();

		GalleryAdapter gadp = new GalleryAdapter(this, adList);
		adGallery.setAdapter(gadp);
		// A TimerTask can be scheduled only once, so this needs the task made by initAdTimer;
		// scheduling the same task a second time throws IllegalStateException. The first run comes
		// after 3 s, then every 3 s.
		adTimer = new Timer();
		adTimer.schedule(adTimerTask, 3000L, 3000L);
		adGallery.setOnItemSelectedListener(gallerySelectListener);
		adGallery.setOnItemClickListener(galleryClickListener);
		// Starts the gallery at adCount * 500, an exact multiple of adCount; for example, 3 ads
		// give 1500, which is 0 modulo 3.
		adGallery.setSelection(adCount * 500);

		funcPager = (ViewPager)findViewById(R.id.func_pager);
		// The adapter holds funcPages itself, so updateFuncPages adds grids to that list and then
		// notifies the adapter.
		funcPagerAdapter = new FuncPagerAdapter(funcPages);
		funcPager.setAdapter(funcPagerAdapter);
		funcPager.setOnPageChangeListener(new PageChangeListener());

		funcDotArea = (LinearLayout)findViewById(R.id.func_dot_area);

		contentNoneText = (TextView)findViewById(R.id.content_none_text);

		notifyMore = (TextView)findViewById(R.id.notify_more);
		notifyMore.setOnClickListener(new MainSettingsClickListener(this));

		mainNotifyArea = (LinearLayout)findViewById(R.id.main_notify_area);

		importantNotifyArea = (LinearLayout)findViewById(R.id.important_notify_area);
		importantNotifyList = (LinearLayout)findViewById(R.id.important_notify_list);
		// sample items shown in test mode
		if (GlobalContext.debugMode) {
			RelativeLayout itemLayout = (RelativeLayout)LayoutInflater.from(MainActivity.this)
					.inflate(R.layout.notify_item, null);
			TextView titleText = (TextView)itemLayout.findViewById(R.id.notify_title);
			titleText.setText("重要通知标题测试--超长结构显示效果展示");
			TextView timeText = (TextView)itemLayout.findViewById(R.id.notify_time);
			timeText.setText("2015-08-08");
			TextView contentText = (TextView)itemLayout.findViewById(R.id.notify_content);
			contentText.setText("重要通知内容测试--超长结构显示效果展示");
			importantNotifyList.addView(itemLayout);
			importantNotifyArea.setVisibility(View.VISIBLE);
		}

		notifyArea = (LinearLayout)findViewById(R.id.notify_area);

		if (GlobalContext.debugMode) {
			for (int i = 0; i < 10; i++) {
				RelativeLayout itemLayout = (RelativeLayout)LayoutInflater.from(MainActivity.this)
						.inflate(R.layout.notify_item, null);
				TextView titleText = (TextView)itemLayout.findViewById(R.id.notify_title);
				titleText.setText("通知标题测试" + (i + 1));
				TextView timeText = (TextView)itemLayout.findViewById(R.id.notify_time);
				timeText.setText("2015-08-08");
				TextView contentText = (TextView)itemLayout.findViewById(R.id.notify_content);
				contentText.setText("通知内容测试");
				notifyArea.addView(itemLayout);
			}
		}

		activityArea = (LinearLayout)findViewById(R.id.activity_area);
		activityNoneText = (TextView)findViewById(R.id.activity_none_text);
		mainActivityArea = (LinearLayout)findViewById(R.id.main_activity_area);

		videoArea = (LinearLayout)findViewById(R.id.main_video_area);
		videoMore = (TextView)findViewById(R.id.video_more);
		videoMore.setOnClickListener(new MainVideoClickListener(this));

		videoFirst = (LinearLayout)findViewById(R.id.video_first);
		videoFirst.setOnClickListener(new FirstVideoClickListener(this));
		videoFirstImg = (ImageView)findViewById(R.id.video_first_img);
		videoFirstText = (TextView)findViewById(R.id.video_first_text);

		videoSecond = (LinearLayout)findViewById(R.id.video_second);
		videoSecond.setOnClickListener(new SecondVideoClickListener(this));
		videoSecondImg = (ImageView)findViewById(R.id.video_second_img);
		videoSecondText = (TextView)findViewById(R.id.video_second_text);

		bookArea = (LinearLayout)findViewById(R.id.main_book_area);
		bookMore = (TextView)findViewById(R.id.book_more);
		bookMore.setOnClickListener(new ImageTextMoreClickListener(this));

		bookFirst = (LinearLayout)findViewById(R.id.book_first);
		bookFirst.setOnClickListener(new ImageTextItem0ClickListener(this));
		bookFirstImg = (ImageView)findViewById(R.id.book_first_img);
		bookFirstText = (TextView)findViewById(R.id.book_first_text);

		bookSecond = (LinearLayout)findViewById(R.id.book_second);
		bookSecond.setOnClickListener(new ImageTextItem1ClickListener(this));
		bookSecondImg = (ImageView)findViewById(R.id.book_second_img);
		bookSecondText = (TextView)findViewById(R.id.book_second_text);

		bookThird = (LinearLayout)findViewById(R.id.book_third);
		bookThird.setOnClickListener(new ImageTextItem2ClickListener(this));
		bookThirdImg = (ImageView)findViewById(R.id.book_third_img);
		bookThirdText = (TextView)findViewById(R.id.book_third_text);

		bookFourth = (LinearLayout)findViewById(R.id.book_fourth);
		bookFourth.setOnClickListener(new ImageTextItem3ClickListener(this));
		bookFourthImg = (ImageView)findViewById(R.id.book_fourth_img);
		bookFourthText = (TextView)findViewById(R.id.book_fourth_text);

		audioArea = (LinearLayout)findViewById(R.id.main_audio_area);
		audioMore = (TextView)findViewById(R.id.audio_more);
		audioMore.setOnClickListener(new AudioMoreClickListener(this));

		audioFirst = (LinearLayout)findViewById(R.id.audio_first);
		audioFirst.setOnClickListener(new AudioItem0ClickListener(this));
		audioFirstImg = (ImageView)findViewById(R.id.audio_first_img);
		audioFirstText = (TextView)findViewById(R.id.audio_first_text);

		audioSecond = (LinearLayout)findViewById(R.id.audio_second);
		audioSecond.setOnClickListener(new AudioItem1ClickListener(this));
		audioSecondImg = (ImageView)findViewById(R.id.audio_second_img);
		audioSecondText = (TextView)findViewById(R.id.audio_second_text);

		wkArea = (LinearLayout)findViewById(R.id.main_wk_area);
		wkArea.setOnClickListener(new MicroCourseMoreClickListener(this));

		dkArea = (LinearLayout)findViewById(R.id.main_dk_area);
		dkArea.setOnClickListener(new PartyCourseMoreClickListener(this));

		waitCover = (RelativeLayout)findViewById(R.id.wait_cover);
		waitContent = (TextView)findViewById(R.id.wait_content_tv);

		// The company_id string resource decides which section is shown: the activity area when it
		// equals "beiqi", otherwise the notification area.
		if (getString(R.string.company_id).equals("beiqi")) {
			mainActivityArea.setVisibility(View.VISIBLE);
			mainNotifyArea.setVisibility(View.GONE);
		} else {
			mainActivityArea.setVisibility(View.GONE);
			mainNotifyArea.setVisibility(View.VISIBLE);
		}
	}

	void showWaitCover(boolean isVisible, String message) {
		// A null message leaves the previous text in place, so only the visibility changes.
		if (message != null) {
			waitContent.setText(message);
		}
		if (isVisible) {
			waitCover.setVisibility(View.VISIBLE);
		} else {
			waitCover.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Rereads the portrait URL from GlobalContext's login bean rather than from the returned
		// Intent.
		if (requestCode == REQUEST_PORTRAIT && resultCode == 100) {
			setLeftImageUrl(GlobalContext.getLoginBean().getPortrait());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private MyGridView createFuncGrid(int pageIndex) {
		LinearLayout.LayoutParams funcGridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Slices menuList for one page, from pageIndex*PAGE_SIZE up to the smaller of
		// (pageIndex+1)*PAGE_SIZE and the list size. With 23 items, page 0 gets 0–9 and page 2
		// gets 20–22 (maxId = min(30, 23) = 23). A page past the end yields an empty grid.
		int maxId = menuList.size() > ((pageIndex + 1) * PAGE_SIZE) ? ((pageIndex + 1) * PAGE_SIZE) : menuList.size();
		ArrayList<LoginBean.MenuBean> funcList = new ArrayList<LoginBean.MenuBean>();
		for (int i = pageIndex * PAGE_SIZE; i < maxId; i++) {
			funcList.add(menuList.get(i));
		}
		FuncGridAdapter funcGridAdapter = new FuncGridAdapter(this, funcList);
		MyGridView funcGrid = new MyGridView(this);
		// Each grid is also recorded in funcGrids, in addition to being returned for funcPages.
		funcGrids.add(funcGrid);
		funcGrid.setNumColumns(5);
		funcGrid.setGravity(Gravity.CENTER_VERTICAL);
		funcGrid.setSelector(getResources().getDrawable(R.drawable.func_grid_selector));
		funcGrid.setVerticalSpacing(1);
		funcGrid.setHorizontalSpacing(1);
		funcGrid.setOnItemClickListener(new FuncGridItemClickListener(this));
		funcGrid.setLayoutParams(funcGridParams);
		funcGrid.setAdapter(funcGridAdapter);

		return funcGrid;
	}

	final void updateFuncPages() {
		// Adds one grid and one 8 dp dot per page. The first dot uses the focus drawable; later
		// dots use the normal drawable with an 8 dp left gap.
		for (int i = 0; i < funcPageCount; i++) {
			MyGridView funcGrid = createFuncGrid(i);
			funcPages.add(funcGrid);
			ImageView dotView = new ImageView(this);
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(8), DensityUtil.dpToPx(8));
			if (i == 0) {
				dotView.setImageDrawable(getResources().getDrawable(R.drawable.dot_focus));
			} else {
				dotView.setImageDrawable(getResources().getDrawable(R.drawable.dot_nor));
				dotParams.setMargins(DensityUtil.dpToPx(8), 0, 0, 0);
			}
			dotView.setLayoutParams(dotParams);
			funcDots.add(dotView);
			funcDotArea.addView(dotView);
		}

		// The dot row is hidden when there are no dots and shown otherwise; notifyDataSetChanged
		// then lets the pager see the new pages.
		if (funcDots.size() == 0) {
			funcDots.clear();
			funcDotArea.removeAllViews();
			funcDotArea.setVisibility(View.GONE);
		} else {
			funcDotArea.setVisibility(View.VISIBLE);
		}

		funcPagerAdapter.notifyDataSetChanged();
	}

	private void initAdTimer() {
		// Builds the banner's auto-scroll task bound to this activity; initMainViews schedules it
		// on adTimer.
		adTimerTask = new BannerAutoScrollTask(this);
	}

	private void loadFuncMenu() {
		menuList.clear();
		// Debug mode uses seven fixed items in the order written. Otherwise the login bean's menu
		// is copied and sorted with a MenuBean instance acting as the Comparator.
		if (GlobalContext.debugMode) {
			LoginBean.MenuBean menuBean = new LoginBean.MenuBean("1", 1, getString(R.string.func_notify));
			menuList.add(menuBean);
			menuBean = new LoginBean.MenuBean("2", 2, getString(R.string.func_train));
			menuList.add(menuBean);
			menuBean = new LoginBean.MenuBean("3", 3, getString(R.string.func_exam));
			menuList.add(menuBean);
			menuBean = new LoginBean.MenuBean("4", 4, getString(R.string.func_task));
			menuList.add(menuBean);
			menuBean = new LoginBean.MenuBean("5", 5, getString(R.string.func_train_survey));
			menuList.add(menuBean);
			menuBean = new LoginBean.MenuBean("9", 8, getString(R.string.func_colleague));
			menuList.add(menuBean);
			menuBean = new LoginBean.MenuBean("8", 9, getString(R.string.func_ask));
			menuList.add(menuBean);
		} else {
			for (LoginBean.MenuBean menuBean : GlobalContext.getLoginBean().getMenu()) {
				menuList.add(menuBean);
			}
			Collections.sort(menuList, new LoginBean.MenuBean());
		}
		// Posted in both branches, after menuList has been filled.
		Message msg = new Message();
		msg.what = MSG_FUNC_LOADED;
		handler.sendMessage(msg);
	}

	private void loadNotifyList() {
		// Both lists are emptied first, so a failed load leaves them empty. In debug mode nothing
		// more happens and no Message is posted.
		topNotifies.clear();
		normalNotifies.clear();
		if (!GlobalContext.debugMode) {
			try {
				HttpClient httpClient = new HttpClient();
				InfoListRequestBean requestBean = new InfoListRequestBean();
				requestBean.setBegin(0);
				requestBean.setCatalog("1");
				requestBean.setLimit(15);
				requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
				requestBean.setType("");

				String reqString = GlobalContext.getInstance().getInfoListUrl();
				String request = new Gson().toJson(requestBean);
				// A blocking POST of the JSON request (begin 0, limit 15, catalog "1"); the
				// calling thread waits here for the reply.
				String result = httpClient.post(reqString, request);
				Log.i(TAG, result);
				InfoListBean infoList = new InfoListBean();
				// A reply without the substring "data" is rejected before parsing. A parsed reply
				// with code 0 is split by isTop, and any other code, like any exception, posts
				// what 100 with a failure text.
				if (result.contains("data")) {
					infoList = new Gson().fromJson(result, InfoListBean.class);
					if (infoList.getCode() == 0) {
						for (InfoListBean info : infoList.getData()) {
							if (info.getIsTop() == 1) {
								topNotifies.add(info);
							} else {
								normalNotifies.add(info);
							}
						}
						handler.sendEmptyMessage(MSG_NOTIFY_LOADED);
					} else {
						Message msg = new Message();
						msg.what = 100;
						msg.obj = getString(R.string.get_notify_failed);
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = getString(R.string.get_notify_failed) + ":data is invalid";
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 100;
				msg.obj = getString(R.string.get_notify_failed) + ":" + e.getMessage();
				handler.sendMessage(msg);
			}
		}
	}

	private void checkUpdate() {
		try {
			UpdateManager updateManager = new UpdateManager(this);
			Log.i(TAG, "version check:" + UpdateManager.checked);

			// UpdateManager.checked is static, so the check runs once per process. The flag is set
			// only after checkVersion returns, so a check that throws leaves it false and a later
			// MainActivity tries again.
			if (!UpdateManager.checked) {
				updateManager.checkVersion();
				UpdateManager.checked = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 100;
			msg.obj = getString(R.string.get_version_failed) + ":" + e.getMessage();
			// Failures reach handler as what 100 with the message text.
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onStringsResult(String... result) {
		// result[0] is the task name given in loadTasks; any other name is ignored, and each
		// loader posts its own Message.
		if (result[0].equals(TASK_FUNC)) {
			loadFuncMenu();
		} else if (result[0].equals(TASK_NOTIFY)) {
			loadNotifyList();
		}
	}

	final void refreshNotifyViews() {
		// Both containers are cleared first so that repeated calls do not stack items. When both
		// lists are empty, only the empty-state text is shown.
		importantNotifyList.removeAllViews();
		notifyArea.removeAllViews();
		if (topNotifies.size() == 0 && normalNotifies.size() == 0) {
			contentNoneText.setVisibility(View.VISIBLE);
		} else {
			contentNoneText.setVisibility(View.GONE);
			for (InfoListBean infoBean : topNotifies) {
				RelativeLayout itemLayout = (RelativeLayout)LayoutInflater.from(MainActivity.this)
						.inflate(R.layout.notify_item, null);
				itemLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.comment_list_item_selector));
				TextView titleText = (TextView)itemLayout.findViewById(R.id.notify_title);
				titleText.setText(infoBean.getTitle());
				// State 2 draws the title in readed_color. The click listener also receives
				// titleText, the view for that title.
				if (infoBean.getState() == 2)
					titleText.setTextColor(getResources().getColor(R.color.readed_color));
				TextView timeText = (TextView)itemLayout.findViewById(R.id.notify_time);
				timeText.setText(infoBean.getPublishtime());
				TextView contentText = (TextView)itemLayout.findViewById(R.id.notify_content);
				contentText.setText(infoBean.getAbstracts());
				importantNotifyList.addView(itemLayout);

				itemLayout.setOnClickListener(new TextReadItemClickListener(this, infoBean, titleText));
			}

			for (InfoListBean infoBean : normalNotifies) {
				RelativeLayout itemLayout = (RelativeLayout)LayoutInflater.from(MainActivity.this)
						.inflate(R.layout.notify_item, null);
				TextView titleText = (TextView)itemLayout.findViewById(R.id.notify_title);
				itemLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.comment_list_item_selector));
				titleText.setText(infoBean.getTitle());
				if (infoBean.getState() == 2)
					titleText.setTextColor(getResources().getColor(R.color.readed_color));
				TextView timeText = (TextView)itemLayout.findViewById(R.id.notify_time);
				timeText.setText(infoBean.getPublishtime());
				TextView contentText = (TextView)itemLayout.findViewById(R.id.notify_content);
				contentText.setText(infoBean.getAbstracts());
				notifyArea.addView(itemLayout);

				itemLayout.setOnClickListener(new TextReadItemClickListener(this, infoBean, titleText));
			}
		}
	}

	void showVideoList(ArrayList<InfoListBean> infoListBeans) {
		// Fills up to two slots from the front of the list. With one item the second slot is
		// hidden; with none, the first slot and the whole area are hidden.
		videoList = infoListBeans;
		if (infoListBeans.size() > 0) {
			InfoListBean infoListBean = infoListBeans.get(0);
			imageLoader.displayImage(infoListBean.getImg(), videoFirstImg, displayOptions);
			videoFirstText.setText(infoListBean.getTitle());
			videoFirst.setVisibility(View.VISIBLE);
			videoArea.setVisibility(View.VISIBLE);
			if (infoListBeans.size() > 1) {
				infoListBean = infoListBeans.get(1);
				imageLoader.displayImage(infoListBean.getImg(), videoSecondImg, displayOptions);
				videoSecondText.setText(infoListBean.getTitle());
				videoSecond.setVisibility(View.VISIBLE);
			} else {
				videoSecond.setVisibility(View.GONE);
			}
		} else {
			videoFirst.setVisibility(View.GONE);
			videoArea.setVisibility(View.GONE);
		}
	}

	void showBookList(ArrayList<InfoListBean> infoListBeans) {
		// Same pattern as the video section across four slots; for example, three items fill slots
		// one to three and hide the fourth.
		bookList = infoListBeans;
		if (infoListBeans.size() > 0) {
			InfoListBean infoListBean = infoListBeans.get(0);
			imageLoader.displayImage(infoListBean.getImg(), bookFirstImg, displayOptions);
			bookFirstText.setText(infoListBean.getTitle());
			bookFirst.setVisibility(View.VISIBLE);
			bookArea.setVisibility(View.VISIBLE);
			if (infoListBeans.size() > 1) {
				infoListBean = infoListBeans.get(1);
				imageLoader.displayImage(infoListBean.getImg(), bookSecondImg, displayOptions);
				bookSecondText.setText(infoListBean.getTitle());
				bookSecond.setVisibility(View.VISIBLE);
			} else {
				bookSecond.setVisibility(View.GONE);
			}
			if (infoListBeans.size() > 2) {
				infoListBean = infoListBeans.get(2);
				imageLoader.displayImage(infoListBean.getImg(), bookThirdImg, displayOptions);
				bookThirdText.setText(infoListBean.getTitle());
				bookThird.setVisibility(View.VISIBLE);
			} else {
				bookThird.setVisibility(View.GONE);
			}
			if (infoListBeans.size() > 3) {
				infoListBean = infoListBeans.get(3);
				imageLoader.displayImage(infoListBean.getImg(), bookFourthImg, displayOptions);
				bookFourthText.setText(infoListBean.getTitle());
				bookFourth.setVisibility(View.VISIBLE);
			} else {
				bookFourth.setVisibility(View.GONE);
			}
		} else {
			bookFirst.setVisibility(View.GONE);
			bookArea.setVisibility(View.GONE);
		}
	}

	void showAudioList(ArrayList<InfoListBean> infoListBeans) {
		// Same two-slot pattern as showVideoList, applied to the audio views and audioList.
		audioList = infoListBeans;
		if (infoListBeans.size() > 0) {
			InfoListBean infoListBean = infoListBeans.get(0);
			imageLoader.displayImage(infoListBean.getImg(), audioFirstImg, displayOptions);
			audioFirstText.setText(infoListBean.getTitle());
			audioFirst.setVisibility(View.VISIBLE);
			audioArea.setVisibility(View.VISIBLE);
			if (infoListBeans.size() > 1) {
				infoListBean = infoListBeans.get(1);
				imageLoader.displayImage(infoListBean.getImg(), audioSecondImg, displayOptions);
				audioSecondText.setText(infoListBean.getTitle());
				audioSecond.setVisibility(View.VISIBLE);
			} else {
				audioSecond.setVisibility(View.GONE);
			}
		} else {
			audioFirst.setVisibility(View.GONE);
			audioArea.setVisibility(View.GONE);
		}
	}

	void openDetail(InfoDetailBean infoDetailBean) {
		// Opens the detail screen with selectedInfo, which has to hold the list entry this detail
		// belongs to before the result arrives.
		detailBean = infoDetailBean;
		UIHelper.openTrainDetailActivity(this, selectedInfo, detailBean, null);
	}

	void showActivityList(ArrayList<InfoListBean> infoListBeans) {
		// A null list changes nothing. An empty list shows the empty-state text but leaves any
		// earlier items in activityArea; a non-empty list replaces them.
		if (infoListBeans != null) {
			if (infoListBeans.size() > 0) {
				activityNoneText.setVisibility(View.GONE);
				activityArea.removeAllViews();
				for (InfoListBean infoBean : infoListBeans) {
					RelativeLayout itemLayout = (RelativeLayout)LayoutInflater.from(MainActivity.this)
							.inflate(R.layout.activity_item, null);
					TextView titleText = (TextView)itemLayout.findViewById(R.id.activity_title);
					TextView timeText = (TextView)itemLayout.findViewById(R.id.activity_time);
					TextView stateImg = (TextView)itemLayout.findViewById(R.id.activity_state_img);
					titleText.setText(infoBean.getTitle());
					timeText.setText(infoBean.getPublishtime());
					// States 1 and 2 share the not-joined badge, states 3 to 5 each have their own
					// badge, and any other value gets exam_core_bg.
					switch (infoBean.getState()) {
						case 1:
							stateImg.setBackgroundResource(R.drawable.activity_notjoin);
							break;
						case 2:
							stateImg.setBackgroundResource(R.drawable.activity_notjoin);
							break;
						case 3:
							stateImg.setBackgroundResource(R.drawable.activity_goingon);
							break;
						case 4:
							stateImg.setBackgroundResource(R.drawable.activity_outofdate);
							break;
						case 5:
							stateImg.setBackgroundResource(R.drawable.activity_finish);
							break;
						default:
							stateImg.setBackgroundResource(R.drawable.exam_core_bg);
							break;
					}

					itemLayout.setOnClickListener(new InfoDetailClickListener(this, infoBean));
					activityArea.addView(itemLayout);
				}
			} else {
				activityNoneText.setVisibility(View.VISIBLE);
			}
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Acts only with two or more dots: the dot at position gets the focus drawable and
			// every other dot the normal one. For example, with 3 dots and position 1, dots 0 and
			// 2 are drawn normal; a single dot keeps what updateFuncPages drew.
			if (funcDots.size() > 1) {
				for (int i = 0; i < funcDots.size(); i++) {
					funcDots.get(position).setImageDrawable(
							getResources().getDrawable(R.drawable.dot_focus));
					if (position != i) {
						funcDots.get(i)
								.setImageDrawable(
										getResources().getDrawable(
												R.drawable.dot_nor));
					}
				}
			}
		}
	}

	protected void initHandler() {
		// Must also precede checkUpdate, which posts its failures to handler.
		handler = new MainMessageHandler(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean hasHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hasHandled = true;
			// a second back press within two seconds exits
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(this, getString(R.string.click_more_to_exit), Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				UIHelper.clearActivities();
				finish();
			}
		}
		if (!hasHandled) {
			return super.onKeyDown(keyCode, event);
		} else {
			return true;
		}
	}

	@Override
	public synchronized void onBundleResult(int code, Bundle data) {
		// Reads the Bundle keys type, catalog, label, error and data. The method is synchronized
		// because several loaders report here and share the one Message path.
		String type = data.getString("type");
		String catalog = data.getString("catalog");
		String label = data.getString("label");

		Message msg = new Message();
		if (type.equals("infoListLabelData") || type.equals("infoListData")) {
			// A positive code means failure: the code itself becomes msg.what, and the error text
			// gets a prefix chosen by catalog.
			if (code > 0) {
				String error = data.getString("error");
				msg.what = code;
				msg.obj = error;
				if (catalog.equals("103")) {
					msg.obj = getString(R.string.get_good_teacher_content_error) + ":" + error;
				} else if (catalog.equals("101")) {
					msg.obj = getString(R.string.get_master_xu_error) + ":" + error;
				} else if (catalog.equals("102")) {
					msg.obj = getString(R.string.get_heart_dream_error) + ":" + error;
				} else if (catalog.equals("104")) {
					msg.obj = getString(R.string.get_read_plan_error) + ":" + error;
				} else if(catalog.equals("7")) {
					msg.obj = getString(R.string.get_activities_failed) + ":" + error;
				}
				handler.sendMessage(msg);
			} else {
				ArrayList<InfoListBean> infoListBeans = (ArrayList<InfoListBean>)data.getSerializable("data");
				// An empty list counts as an error only for catalogs 101 to 104. For catalogs 10
				// and 7, obj stays null here, so the empty list is still delivered and the show
				// methods hide their sections or show the empty-state text.
				if (infoListBeans.size() == 0) {
					msg.what = 100;
					msg.obj = null;
					if (catalog.equals("103")) {
						msg.obj = getString(R.string.get_good_teacher_content_error);
					} else if (catalog.equals("101")) {
						msg.obj = getString(R.string.get_master_xu_error);
					} else if (catalog.equals("102")) {
						msg.obj = getString(R.string.get_heart_dream_error);
					} else if (catalog.equals("104")) {
						msg.obj = getString(R.string.get_read_plan_error);
					}
					if (msg.obj != null) {
						handler.sendMessage(msg);
						return;
					}
				}
				msg.obj = infoListBeans;
				if (catalog.equals("103")) {
					msg.what = MSG_GOOD_TEACHER;
				} else if (catalog.equals("101")) {
					msg.what = MSG_MASTER_TALK;
				} else if (catalog.equals("102")) {
					msg.what = MSG_HEART_DREAM;
				} else if (catalog.equals("104")) {
					msg.what = MSG_READ_PLAN;
				} else if (catalog.equals("10")) {
					if (label.equals("视频")) {
						msg.what = MSG_VIDEO_LIST;
					} else if (label.equals("图文")) {
						msg.what = MSG_BOOK_LIST;
					} else if (label.equals("音频")) {
						msg.what = MSG_AUDIO_LIST;
					}
				} else if(catalog.equals("7")) {
					msg.what = MSG_ACTIVITY_LIST;
				}
				handler.sendMessage(msg);
			}
		} else if (type.equals("infoListDetail")) {
			if (code > 0) {
				String error = data.getString("error");
				msg.what = code;
				// For detail results, the label picks the prefix of the error text.
				if (label.equals("视频")) {
					msg.obj = getString(R.string.get_video_error) + ":" + error;
				} else if (label.equals("图文")) {
					msg.obj = getString(R.string.get_book_error) + ":" + error;
				} else if (label.equals("音频")) {
					msg.obj = getString(R.string.get_audio_error) + ":" + error;
				}
				handler.sendMessage(msg);
			} else {
				InfoDetailBean detail = (InfoDetailBean)data.getSerializable("data");
				// A missing detail is reported as what 100, with the same label-based text but no
				// error suffix.
				if (detail == null) {
					msg.what = 100;
					if (label.equals("视频")) {
						msg.obj = getString(R.string.get_video_error);
					} else if (label.equals("图文")) {
						msg.obj = getString(R.string.get_book_error);
					} else if (label.equals("音频")) {
						msg.obj = getString(R.string.get_audio_error);
					}
					handler.sendMessage(msg);
				} else {
					msg.what = MSG_DETAIL;
					msg.obj = detail;
					// The whole Bundle is attached through setData so that the receiver also has
					// type, catalog and label next to the detail.
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		}
	}
}
