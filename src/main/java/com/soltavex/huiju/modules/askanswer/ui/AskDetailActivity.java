/*
 * Shows one question from the intent's "data" extra, with its images, as list headers, and below
 * it the answers loaded through AskAnswerController. Requests run with this activity as
 * BundleCallback; onBundleResult turns results into handler messages, and AskDetailHandler applies
 * them on the main thread and then calls loadData to stop the refresh, hide the wait cover and
 * clear the input. A "top" load replaces the answer list, other positions append without
 * duplicates, and each load recomputes relative publish times and the reply count. Answers are
 * typed in a popup, and image taps open a hidden ImageShowFragment that back closes first.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.modules.askanswer.AskAnswerController;
import com.soltavex.huiju.modules.askanswer.adapter.AnswerListAdapter;
import com.soltavex.huiju.modules.askanswer.bean.AnswerBean;
import com.soltavex.huiju.modules.askanswer.bean.AskListBean;
import com.soltavex.huiju.modules.askanswer.bean.ImageBean;
import com.soltavex.huiju.support.image.DateUtil;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseFragmentActivity;
import com.soltavex.huiju.ui.fragment.ImageShowFragment;
import com.soltavex.huiju.ui.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;

@SuppressLint("HandlerLeak")
public class AskDetailActivity extends BaseFragmentActivity implements
		BundleCallback {
	private static final String TAG = "AskDetailActivity";
	/**
	 * Message codes posted by onBundleResult; AskDetailHandler matches them as the literals 0 and
	 * 1, so changing one means changing both.
	 */
	private static final int CODE_LOAD_ANSWERS = 0;
	private static final int CODE_ANSWER_ADDED = 1;
	/**
	 * ask answer manager
	 */
	AskAnswerController answerManager;
	/**
	 * Question shown here, read from the intent's "data" extra in onCreate.
	 */
	AskListBean ask;
	/**
	 * wait cover
	 */
	private RelativeLayout waitCover;
	/**
	 * wait content text view
	 */
	private TextView waitContent;
	/**
	 * detail listview
	 */
	PullToRefreshListView answerList;
	/**
	 * Inner ListView of answerList; it holds three header views (question, spacer, count row)
	 * ahead of the answer rows.
	 */
	private ListView listView;
	/**
	 * ask item header views
	 */
	private RoundImageView userFace;
	private TextView userInfo;
	private TextView askTime;
	private TextView askContent;
	private LinearLayout answerBtnLayout;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set in onCreate before initViews, which uses them for the author face and the question
	 * images.
	 */
	private DisplayImageOptions userFaceOptions;
	private DisplayImageOptions imageOptions;
	/**
	 * Count row added as the third list header; funcTabAnswerCount, found outside the list in
	 * funcTabLayout, shows the same count, and updateAnswerCount sets both.
	 */
	private RelativeLayout floatHeader;
	private TextView floatAnswerCount;
	/**
	 * image view
	 */
	private ImageView largeImage;
	/**
	 * Nine small slots, added to imageViews in order 1 to 9 and hidden until initViews fills them
	 * for a multi-image question.
	 */
	private ImageView num1Image;
	private ImageView num2Image;
	private ImageView num3Image;
	private ImageView num4Image;
	private ImageView num5Image;
	private ImageView num6Image;
	private ImageView num7Image;
	private ImageView num8Image;
	private ImageView num9Image;
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * answer count
	 */
	RelativeLayout funcTabLayout;
	private TextView funcTabAnswerCount;
	/**
	 * answer button
	 */
	private RelativeLayout answerButton;
	/**
	 * answer popup view
	 */
	PopupWindow answerPopup;
	/**
	 * Answer input inside the popup; it is emptied by loadData after every handler message and by
	 * the cancel button.
	 */
	EditText answerEditText;
	private TextView cancelAnswerView;
	private TextView sendAnswerView;
	/**
	 * answers' listview
	 */
	ArrayList<AnswerBean> answers = new ArrayList<AnswerBean>();
	/**
	 * Wraps the answers list itself, so edits to answers appear once notifyDataSetChanged is
	 * called.
	 */
	private AnswerListAdapter answerAdapter;
	private ImageShowFragment imageShowFragment;
	/**
	 * Created by initHandler in onCreate before any request starts, because request results and
	 * postAnswerRefresh both go through it.
	 */
	private Handler handler;
	/**
	 * listview loading flag
	 */
	boolean isLoading = false;
	/**
	 * input method manager
	 */
	InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests made with this activity as callback report back through onBundleResult.
		answerManager = AskAnswerController.getInstance(this);
		// initViews reads this bean right away, so the intent must carry it.
		ask = (AskListBean) getIntent().getSerializableExtra("data");
		userFaceOptions = ImageOptionsFactory.getUserFaceOptions();
		imageOptions = ImageOptionsFactory.getImageOptions();
		initHandler();
		initViews();
		// The cover stays up until the first handler message reaches loadData.
		showWaitCover(true, getString(R.string.wait_answer_data));
		// Loads from the top with start "0", so the result replaces whatever answers holds.
		answerManager.requestAnswers(this, "top", "0", ask);
	}

	private void initViews() {
		// Inflates into rootView from BaseFragmentActivity; titleView and leftButton also come
		// from that base class.
		LayoutInflater.from(this).inflate(R.layout.ask_detail, rootView);
		setTopBarColor(getResources().getColor(R.color.ask_color), "8");
		titleView.setText(getString(R.string.func_ask));
		titleView.setTextColor(getResources().getColor(R.color.white));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new AskDetailBackClickListener(this));
		// The image viewer is added hidden to image_show_container and committed synchronously, so
		// image clicks and onBackPressed find it in the fragment manager at once.
		imageShowFragment = ImageShowFragment.newInstance();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (!imageShowFragment.isAdded()) {
			transaction.add(R.id.image_show_container, imageShowFragment,
					ImageShowFragment.class.getName());
			transaction.hide(imageShowFragment);
		}
		if (!transaction.isEmpty()) {
			transaction.commit();
			getSupportFragmentManager().executePendingTransactions();
		}
		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContent = (TextView) findViewById(R.id.wait_content_tv);
		// reply list
		answerList = (PullToRefreshListView) findViewById(R.id.answer_list);
		listView = answerList.getRefreshableView();
		answerAdapter = new AnswerListAdapter(this, answers,
				ask.getOrigArticleID());
		listView.setAdapter(answerAdapter);
		answerList.setOnRefreshListener(new AskDetailRefreshListener(this));
		// First header: the question itself in the ask list row layout, with that row's answer
		// button hidden.
		RelativeLayout header = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.ask_item, null);
		listView.addHeaderView(header);
		userFace = (RoundImageView) header.findViewById(R.id.user_face);
		imageLoader.displayImage(ask.getAuthorImg(), userFace, userFaceOptions);
		userInfo = (TextView) header.findViewById(R.id.ask_user_info);
		userInfo.setText(ask.getAuthorName());
		// item button
		answerBtnLayout = (LinearLayout) header
				.findViewById(R.id.item_answer_btn);
		answerBtnLayout.setVisibility(View.GONE);
		askTime = (TextView) header.findViewById(R.id.ask_time);
		askTime.setText(ask.getPUBLISHTIME());
		askContent = (TextView) header.findViewById(R.id.ask_content);
		askContent.setText(ask.getContent());
		largeImage = (ImageView) header.findViewById(R.id.ask_large_img);
		num1Image = (ImageView) header.findViewById(R.id.num1img);
		num2Image = (ImageView) header.findViewById(R.id.num2img);
		num3Image = (ImageView) header.findViewById(R.id.num3img);
		num4Image = (ImageView) header.findViewById(R.id.num4img);
		num5Image = (ImageView) header.findViewById(R.id.num5img);
		num6Image = (ImageView) header.findViewById(R.id.num6img);
		num7Image = (ImageView) header.findViewById(R.id.num7img);
		num8Image = (ImageView) header.findViewById(R.id.num8img);
		num9Image = (ImageView) header.findViewById(R.id.num9img);
		imageViews.add(num1Image);
		num1Image.setVisibility(View.GONE);
		imageViews.add(num2Image);
		num2Image.setVisibility(View.GONE);
		imageViews.add(num3Image);
		num3Image.setVisibility(View.GONE);
		imageViews.add(num4Image);
		num4Image.setVisibility(View.GONE);
		imageViews.add(num5Image);
		num5Image.setVisibility(View.GONE);
		imageViews.add(num6Image);
		num6Image.setVisibility(View.GONE);
		imageViews.add(num7Image);
		num7Image.setVisibility(View.GONE);
		imageViews.add(num8Image);
		num8Image.setVisibility(View.GONE);
		imageViews.add(num9Image);
		num9Image.setVisibility(View.GONE);
		ArrayList<ImageBean> images = ask.getImageList();
		// One image is shown large; two or more fill the small slots in order, and images beyond
		// the nine views in imageViews are not shown.
		if (images != null && images.size() != 0) {
			// E.g. one image uses largeImage alone; three images fill slots 1 to 3 and leave slots
			// 4 to 9 hidden.
			if (images.size() == 1) {
				largeImage.setVisibility(View.VISIBLE);
				String url = images.get(0).getImage();
				String bigUrl = images.get(0).getOrigImage();
				// The listener gets the shared viewer fragment plus both the display URL and the
				// original image URL.
				largeImage.setOnClickListener(new LargeImageClickListener(this,
						imageShowFragment, url, bigUrl));
				imageLoader.displayImage(images.get(0).getImage(), largeImage,
						imageOptions);
			} else {
				largeImage.setVisibility(View.GONE);
				for (int i = 0; i < images.size() && i < imageViews.size(); i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					imageViews.get(i).setClickable(true);
					imageLoader.displayImage(images.get(i).getImage(), imageViews.get(i),
							imageOptions);
					String url = images.get(i).getImage();
					String bigUrl = images.get(i).getOrigImage();
					imageViews.get(i).setOnClickListener(
							new LargeImageClickListener(this,
									imageShowFragment, url, bigUrl));
				}
			}
		}
		View view = new View(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(15));
		view.setLayoutParams(params);
		view.setBackgroundColor(getResources().getColor(R.color.lightgray));
		listView.addHeaderView(view);
		floatHeader = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.ask_detail_float, null);
		floatAnswerCount = (TextView) floatHeader
				.findViewById(R.id.answer_info);
		// The initial count comes from the question bean; updateAnswerCount rewrites both count
		// labels once answers load.
		floatAnswerCount.setText(getString(R.string.approval) + " " + ask.getReplyCount());
		listView.addHeaderView(floatHeader);
		funcTabLayout = (RelativeLayout) findViewById(R.id.funcTab_float);
		funcTabAnswerCount = (TextView) funcTabLayout
				.findViewById(R.id.answer_info);
		funcTabAnswerCount.setText(getString(R.string.reply) + " " + ask.getReplyCount());
		listView.setOnScrollListener(new ScrollVisibilityListener(this));
		answerButton = (RelativeLayout) findViewById(R.id.answer_btn);
		// The popup and its send and cancel views are built by initAnswerPopup at the end of this
		// method.
		answerButton.setOnClickListener(new ShowPopupClickListener(this));
		initAnswerPopup();
	}

	final void postAnswerRefresh() {
		// A zero delay still defers ShowInputMethodRunnable to a later turn of the main looper
		// instead of running it inline.
		handler.postDelayed(new ShowInputMethodRunnable(this), 0);
	}

	private void initAnswerPopup() {
		FrameLayout answerPopupLayout = (FrameLayout) LayoutInflater.from(this)
				.inflate(R.layout.ask_answer_pop, null);
		// Full width and content height; focusable so answerEditText can take keyboard input, and
		// SOFT_INPUT_ADJUST_RESIZE resizes the popup's window when the keyboard opens.
		answerPopup = new PopupWindow(answerPopupLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		answerPopup.setAnimationStyle(R.style.PopMenuAnimBottom);
		answerPopup
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		answerPopup.setOutsideTouchable(false);
		ColorDrawable dw = new ColorDrawable(0);
		answerPopup.setBackgroundDrawable(dw);
		answerPopup.setFocusable(true);
		sendAnswerView = (TextView) answerPopupLayout
				.findViewById(R.id.send_answer);
		sendAnswerView
				.setOnClickListener(new PublishAnswerClickListener(this));
		cancelAnswerView = (TextView) answerPopupLayout
				.findViewById(R.id.cancel_answer);
		cancelAnswerView.setOnClickListener(new AskDetailCancelClickListener(this));
		answerEditText = (EditText) answerPopupLayout
				.findViewById(R.id.answer_content);
	}

	/**
	 * show/hide wait cover and set wait content text
	 * 
	 * @param show
	 *            show or hide
	 * @param content
	 *            wait content
	 */
	void showWaitCover(boolean show, String content) {
		// A null content keeps the previous text, which lets loadData hide the cover without
		// touching it.
		if (content != null) {
			waitContent.setText(content);
		}
		if (show) {
			waitCover.setVisibility(View.VISIBLE);
		} else {
			waitCover.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Only the first fragment is checked, which is the image viewer added in initViews.
		if (getSupportFragmentManager().getFragments().size() > 0) {
			Fragment currentSubFragment = getSupportFragmentManager()
					.getFragments().get(0);
			// A visible viewer is hidden and the back press ends there; otherwise the activity
			// finishes with a slide-right transition.
			if (currentSubFragment.isVisible()) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.hide(currentSubFragment);
				transaction.commit();
				return;
			}
		}
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * refresh publish time text
	 */
	private void updatePublishTimeDesc() {
		// Buckets each answer's age: under one minute, whole minutes under an hour, whole hours
		// under a day, otherwise the raw publish time string. E.g. 150000 ms gives 2 minutes and
		// 7500000 ms gives 2 hours, since the divisions truncate.
		if (answers != null) {
			for (AnswerBean pubAnswer : answers) {
				long publishTime = DateUtil.parseTimeMillis(pubAnswer
						.getPublishTime());
				// The clock is read per answer; a publish time in the future gives a negative
				// difference and falls into the first bucket.
				long timeDiff = new Date().getTime() - publishTime;
				if (timeDiff < 60 * 1000l) {
					pubAnswer
							.setPublishTimeDesc(getString(R.string.publishtime_desc_just));
				} else if (timeDiff >= 60 * 1000l && timeDiff < 60 * 60
						* 1000l) {
					pubAnswer.setPublishTimeDesc(((int) (timeDiff / (60 * 1000)))
							+ getString(R.string.publishtime_desc_minutes_ago));
				} else if (timeDiff >= 60 * 60 * 1000l
						&& timeDiff < 24 * 60 * 60 * 1000l) {
					pubAnswer.setPublishTimeDesc(((int) (timeDiff / (60 * 60 * 1000)))
							+ getString(R.string.publishtime_desc_hours_ago));
				} else {
					pubAnswer.setPublishTimeDesc(pubAnswer.getPublishTime());
				}
			}
		}
	}

	/**
	 * init answer listview
	 * 
	 * @param data
	 * @param bundle
	 */
	void loadAnswers(ArrayList<AnswerBean> data, Bundle bundle) {
		Log.i(TAG, "initAnswers");
		// position comes from the request bundle; onCreate and the answer-added path both ask for
		// "top".
		String position = bundle.getString("position");
		// A "top" load clears the list first so it replaces; any other position appends.
		if (position.equals("top")) {
			answers.clear();
			// Notifying right after clear keeps the adapter in step with the emptied list before
			// new items go in.
			answerAdapter.notifyDataSetChanged();
		}
		for (AnswerBean pubAnswer : data) {
			// contains uses AnswerBean equality, so an answer already held is not added twice when
			// pages overlap.
			if (!answers.contains(pubAnswer)) {
				answers.add(pubAnswer);
			}
		}
		updatePublishTimeDesc();
		answerAdapter.notifyDataSetChanged();
		updateAnswerCount();
	}

	private void updateAnswerCount() {
		// The reply count becomes the number of answers held in this list, not a separately
		// supplied total.
		ask.setReplyCount(answers.size());
		floatAnswerCount.setText(getString(R.string.answer) + " "
				+ ask.getReplyCount());
		funcTabAnswerCount.setText(getString(R.string.answer) + " "
				+ ask.getReplyCount());
	}

	/**
	 * Called by AskDetailHandler after every message, successful or not: ends the pull-to-refresh,
	 * hides the wait cover, resets isLoading and empties the answer input.
	 */
	@Override
	public void loadData() {
		answerList.onRefreshComplete();
		showWaitCover(false, null);
		isLoading = false;
		answerEditText.setText("");
	}

	protected void initHandler() {
		handler = new AskDetailHandler(this);
	}

	@Override
	public void onBundleResult(int rtnCode, Bundle data) {
		// Only rtnCode 0 posts a message; any other code posts nothing, so loadData does not run
		// and the cover and spinner stay as they are.
		if (rtnCode == 0) {
			// type names the finished request; for getAskAnswers the answer list sits under
			// "data", and the whole bundle goes along so loadAnswers can read position.
			String action = data.getString("type");
			if (action.equals("getAskAnswers")) {
				ArrayList<AnswerBean> list = (ArrayList<AnswerBean>) data
						.getSerializable("data");
				Message message = new Message();
				message.obj = list;
				message.what = CODE_LOAD_ANSWERS;
				message.setData(data);
				handler.sendMessage(message);
			} else if (action.equals("addAskAnswer")) {
				if (rtnCode == 0) {
					handler.sendEmptyMessage(CODE_ANSWER_ADDED);
				}
			}
		}
	}
}
