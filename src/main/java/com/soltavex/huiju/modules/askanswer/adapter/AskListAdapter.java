/*
 * Binds the question list and runs the reply flow around it. Each row shows the author, time, text
 * and avatar, then either one large image or up to nine thumbnails, and an answer button. Image
 * clicks show one shared image-viewer fragment, which the constructor adds hidden. Answer clicks
 * open one shared reply popup. The popup's send listener passes this adapter as the callback to
 * the answer controller; a result of 0 becomes message 3 on the handler, which clears the input,
 * raises the reply count and reloads the activity.
 */
package com.soltavex.huiju.modules.askanswer.adapter;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.soltavex.huiju.modules.askanswer.AskAnswerController;
import com.soltavex.huiju.modules.askanswer.bean.AskListBean;
import com.soltavex.huiju.modules.askanswer.bean.ImageBean;
import com.soltavex.huiju.modules.askanswer.ui.AskActivity;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.fragment.ImageShowFragment;
import com.soltavex.huiju.ui.widget.RoundImageView;

import java.util.ArrayList;

/**
 * It implements BundleCallback so the answer controller can report the send result back to this
 * adapter.
 */
public class AskListAdapter extends BaseAdapter implements BundleCallback {
	
	private static final String TAG = "AskListAdapter";

	private static final int MAX_THUMBNAILS = 3;

	private ArrayList<AskListBean> asks;
	/**
	 * This and the other package-private fields are the state that the listeners, the handler and
	 * the runnable in this package read and write directly.
	 */
	AskActivity activity;
	private LayoutInflater inflater;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions imageOptions;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader
			.getInstance();

	/**
	 * initHandler sets this. A Handler built with no Looper binds to the constructing thread's
	 * looper, so the adapter must be built on the main thread for its toasts and view updates to
	 * work.
	 */
	private Handler handler;
	// 正在查看的图片放大片段
	private ImageShowFragment imageShowFragment;
	// 发表回复用到的Popup
	PopupWindow popupWindow;
	// 回答控制器
	AskAnswerController answerAdapter;
	// 回复内容EditText
	EditText answerEditText;
	// 出现键盘用
	InputMethodManager inputMethodManager;
	// 当前要回复的问答
	AskListBean selectedBean;
	
	private TextView cancelButton, sendButton;

	public AskListAdapter(AskActivity activity, ArrayList<AskListBean> asks) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		this.asks = asks;
		this.answerAdapter = AskAnswerController.getInstance(this.activity);
		avatarOptions = ImageOptionsFactory.getAvatarOptions();
		imageOptions = ImageOptionsFactory.getImageOptions();
		imageShowFragment = ImageShowFragment.newInstance();
		// One viewer fragment is made per adapter and added, hidden, to image_show_container.
		FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
		if (!imageShowFragment.isAdded()) {
			ft.add(R.id.image_show_container,
					imageShowFragment, ImageShowFragment.class
							.getName());
			ft.hide(imageShowFragment);
		}
		// The add is committed only if the transaction holds an operation.
		// executePendingTransactions then runs it at once, so later show transactions from image
		// clicks find the fragment attached.
		if (!ft.isEmpty()) {
			ft.commit();
			this.activity.getSupportFragmentManager().executePendingTransactions();
		}
		initPopup();				
		initHandler();
	}
	
	/**
	 * 初始化Popup
	 */
	private void initPopup() {
		// The popup's root view is inflated once and reused for every reply. Text typed in its box
		// stays until a successful send or a cancel clears it.
		FrameLayout view = (FrameLayout) LayoutInflater.from(activity).inflate(
				R.layout.ask_answer_pop, null);
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.PopMenuAnimBottom);
		// In resize mode the keyboard resizes the window instead of covering the popup's text box.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		popupWindow.setOutsideTouchable(false);
		// The popup gets a transparent background, and focusable is set so its text box can take
		// keyboard input.
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setFocusable(true);
		
		sendButton = (TextView)view.findViewById(R.id.send_answer);
		sendButton.setOnClickListener(new SendAnswerClickListener(this));
		
		cancelButton = (TextView)view.findViewById(R.id.cancel_answer);
		cancelButton.setOnClickListener(new CancelAnswerClickListener(this));
		
		answerEditText = (EditText)view.findViewById(R.id.answer_content);
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		if (asks != null && asks.size() != 0) {
			return asks.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AskListBean bean = asks.get(position);
		AskViewHolder viewHolder = null;

		// A recycled row keeps its holder in the tag but still shows the previous question's
		// images. For that reason every thumbnail and the large image are hidden again below
		// before this bean's images are bound.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ask_item, null);
			if (convertView != null) {
				viewHolder = new AskViewHolder();

				// 找到 头像、帖子info、帖子内容、大图、图片1~9、回复按钮、回复次数的TextView 
				viewHolder.userFace = (RoundImageView) convertView
						.findViewById(R.id.user_face);
				viewHolder.askUserInfo = (TextView) convertView
						.findViewById(R.id.ask_user_info);
				viewHolder.askTime = (TextView)convertView.findViewById(R.id.ask_time);
				viewHolder.askContent = (TextView) convertView
						.findViewById(R.id.ask_content);
				viewHolder.largeImage = (ImageView) convertView
						.findViewById(R.id.ask_large_img);
				viewHolder.thumbnail1 = (ImageView) convertView
						.findViewById(R.id.num1img);
				viewHolder.thumbnail2 = (ImageView) convertView
						.findViewById(R.id.num2img);
				viewHolder.thumbnail3 = (ImageView) convertView
						.findViewById(R.id.num3img);
				viewHolder.thumbnail4 = (ImageView) convertView
						.findViewById(R.id.num4img);
				viewHolder.thumbnail5 = (ImageView) convertView
						.findViewById(R.id.num5img);
				viewHolder.thumbnail6 = (ImageView) convertView
						.findViewById(R.id.num6img);
				viewHolder.thumbnail7 = (ImageView) convertView
						.findViewById(R.id.num7img);
				viewHolder.thumbnail8 = (ImageView) convertView
						.findViewById(R.id.num8img);
				viewHolder.thumbnail9 = (ImageView) convertView
						.findViewById(R.id.num9img);
				
				viewHolder.answerButton = (LinearLayout)convertView.findViewById(R.id.item_answer_btn);
				// The button is made visible once, at inflation, and recycled rows keep that
				// state.
				viewHolder.answerButton.setVisibility(View.VISIBLE);
				viewHolder.answerCount = (TextView)convertView.findViewById(R.id.answerCount);
				
				convertView.setTag(viewHolder);
			}
		} else {
			viewHolder = (AskViewHolder) convertView.getTag();
		}
		viewHolder.askUserInfo.setText(bean.getAuthorName());
		// 缩略图列表
		ArrayList<ImageView> thumbnailList = new ArrayList<ImageView>();
		thumbnailList.add(viewHolder.thumbnail1);
		viewHolder.thumbnail1.setVisibility(View.GONE);
		thumbnailList.add(viewHolder.thumbnail2);
		viewHolder.thumbnail2.setVisibility(View.GONE);
		thumbnailList.add(viewHolder.thumbnail3);
		viewHolder.thumbnail3.setVisibility(View.GONE);
		thumbnailList.add(viewHolder.thumbnail4);
		viewHolder.thumbnail4.setVisibility(View.GONE);
		thumbnailList.add(viewHolder.thumbnail5);
		viewHolder.thumbnail5.setVisibility(View.GONE);
		thumbnailList.add(viewHolder.thumbnail6);
		viewHolder.thumbnail6.setVisibility(View.GONE);
		thumbnailList.add(viewHolder.thumbnail7);
		viewHolder.thumbnail7.setVisibility(View.GONE);
		thumbnailList.add(viewHolder.thumbnail8);
		viewHolder.thumbnail8.setVisibility(View.GONE);
		thumbnailList.add(viewHolder.thumbnail9);
		viewHolder.thumbnail9.setVisibility(View.GONE);
		viewHolder.largeImage.setVisibility(View.GONE);
		// 发表时间
		viewHolder.askTime.setText(bean.getPublishTimeDesc());
		// 内容
		viewHolder.askContent.setText(bean.getContent());
		// 头像
		imageLoader.displayImage(bean.getAuthorImg(),
				viewHolder.userFace, avatarOptions);

		// 图片列表部分
		ArrayList<ImageBean> imgList = bean.getImageList();
		// With no images, nothing is shown. With exactly one image, the large view is used. With
		// two or more, thumbnails are filled in order; for example, three images show thumbnails 1
		// to 3 and leave 4 to 9 hidden.
		if (imgList != null && imgList.size() != 0) {
			if (imgList.size() == 1) {
				// 大图
				viewHolder.largeImage.setVisibility(View.VISIBLE);
				final String thumbnailImgUrl = imgList.get(0)
						.getImage();
				final String origImgUrl = imgList.get(0)
						.getOrigImage();
				// Each listener gets the shared fragment and this image's own thumbnail and
				// original URLs, so a later click shows the right image.
				final ImageShowFragment imgShowFragment = imageShowFragment;
				viewHolder.largeImage.setOnClickListener(new SingleImageClickListener(this,imgShowFragment,thumbnailImgUrl,origImgUrl));
				imageLoader.displayImage(imgList.get(0).getImage(),
						viewHolder.largeImage, imageOptions);
			} else {
				// 显示缩略图
				viewHolder.largeImage.setVisibility(View.GONE);
				for (int i = 0; i < imgList.size(); i++) {
					thumbnailList.get(i).setVisibility(View.VISIBLE);
					thumbnailList.get(i).setClickable(true);
					imageLoader.displayImage(
							imgList.get(i).getImage(),
							thumbnailList.get(i),
							imageOptions);
					final String thumbnailImgUrl = imgList.get(i)
							.getImage();
					final String origImgUrl = imgList.get(i)
							.getOrigImage();
					final ImageShowFragment imgShowFragment = imageShowFragment;
					thumbnailList.get(i).setOnClickListener(new MultiImageClickListener(this,imgShowFragment,thumbnailImgUrl,origImgUrl));
				}
			}
		}
		
		//回复次数
		viewHolder.answerCount.setText(""+bean.getReplyCount());
		// A new listener on each bind ties the button to this row's bean, so a recycled row does
		// not keep pointing at the previous question.
		viewHolder.answerButton.setOnClickListener(new AnswerButtonClickListener(this,bean));
		
		return convertView;
	}
	
	/**
	 * 出现键盘
	 */
	final void showKeyboard() {
		// Posting through the handler, even with zero delay, runs the keyboard request after the
		// current click handling has finished and the popup has been shown.
		handler.postDelayed(new ShowKeyboardRunnable(this), 0);
	}

	@Override
	public void onBundleResult(int what, Bundle data) {
		// Only result code 0 is forwarded, as message 3. For any other code nothing is sent, so
		// the handler's reload does not run from here.
		if (what == 0) {
			handler.sendEmptyMessage(3);
		}
	}
	
	/**
	 * 发表成功之后刷新回复次数
	 */
	final void refreshReplyCount() {
		// The loop matches by original article ID against the bean chosen at the answer click, so
		// selectedBean must be set. The first match has its count raised by one, for example from
		// 4 to 5, the list redraws, and the loop stops.
		for (AskListBean ab : asks) {
			if (ab.getOrigArticleID().equals(selectedBean.getOrigArticleID())) {
				ab.setReplyCount(ab.getReplyCount() + 1);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * 初始化Handler
	 */
	protected void initHandler() {
		// The constructor calls this after the popup is built. It is protected, so a subclass can
		// supply another handler.
		handler = new AnswerHandler(this);
	}

	private final class AskViewHolder {
		// 用户 头像, askUserInfo: 信息(用户名／帖子标签等等)
		// askTime: 帖子发表时间, askContent: 帖子内容,
		// largeImage: 大图..., thumbnail1~9: 缩略图1~9, answerCount: 回复总数
		// answerButton : 添加回答按钮(点击弹出Popup, 回复人员可以输入回复信息.
		public RoundImageView userFace;
		public TextView askUserInfo;
		public TextView askTime;
		public TextView askContent;
		public ImageView largeImage;
		public ImageView thumbnail1;
		public ImageView thumbnail2;
		public ImageView thumbnail3;
		public ImageView thumbnail4;
		public ImageView thumbnail5;
		public ImageView thumbnail6;
		public ImageView thumbnail7;
		public ImageView thumbnail8;
		public ImageView thumbnail9;
		public LinearLayout answerButton;
		public TextView answerCount;
	}
}
