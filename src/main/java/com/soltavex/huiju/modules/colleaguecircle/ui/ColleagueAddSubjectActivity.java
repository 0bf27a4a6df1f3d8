/*
 * Lets the user write a subject, attach photos kept in the shared BitmapLoader.imageItems list,
 * and post it to the circle. Send shows a wait cover and starts a task whose callback,
 * onStringsResult, runs postSubject. postSubject checks the text, base64-encodes each photo
 * through AddAskActivity.encodeImage, posts the JSON and reports back to SubjectMessageHandler
 * with a message. The photo grid is a SubjectAddHandler adapter whose trailing cell opens the
 * picker popup; the grid is redrawn through update() on confirm and on onRestart.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.soltavex.huiju.adapter.PickedPhotoGridAdapter;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.ImageItem;
import com.soltavex.huiju.modules.askanswer.ui.AddAskActivity;
import com.soltavex.huiju.modules.colleaguecircle.bean.AddCircleSubjectBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.AddCircleSubjectRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.image.BitmapLoader;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.UIHelper;
import com.soltavex.huiju.ui.activity.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * 同事圈-发表主题：输入内容，从相册选择图片（点击图片预览、删除），可匿名，发送到 post_circle。
 * On success the screen returns result 1, so the circle list loads again from the top.
 */
public class ColleagueAddSubjectActivity extends BaseFragmentActivity implements StringsCallback,
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "ColleagueAddSubjectActivity";
	/**
	 * Passed as the first task parameter; onStringsResult acts only on calls whose first parameter
	 * equals it.
	 */
	private static final String TASK_POST_SUBJECT = "postSubjectTask";
	private static final String CONTENT_EMPTY = "内容不能为空";
	private static final String POST_FAILED = "发表失败";

	/**
	 * 图片无法解析时使用的默认图片（ThumbLoadThread 读取）
	 */
	public static Bitmap a;

	private Handler handler;
	private TaskFactory taskFactory = new TaskFactory();
	/**
	 * Kept so that pressing send again cancels a task still running before starting a new one.
	 */
	private TaskFactory.CallbackTask postTask;
	private View contentView;
	private EditText contentInput;
	private CheckBox anonymousCheck;
	/**
	 * Package-private so SubjectMessageHandler can call notifyDataSetChanged on it.
	 */
	SubjectAddHandler imageAdapter;
	private PopupWindow pickPopup;
	private LinearLayout pickLayout;
	private RelativeLayout waitCover;
	private TextView waitContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
		// 新的主题从空的图片选择开始
		BitmapLoader.imageItems.clear();
		// Must be created before the adapter below, because SubjectAddHandler copies
		// activity.handler in its constructor and would otherwise keep null.
		handler = new SubjectMessageHandler(this);
		contentView = LayoutInflater.from(this).inflate(R.layout.colleague_add_subject, rootView);
		setTopBarColor(getResources().getColor(R.color.colleague_color), "9");
		titleView.setText(getString(R.string.colleague_circle));
		titleView.setTextColor(getResources().getColor(R.color.white));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(this);
		setRightImage(R.drawable.save_btn_white_nor);
		rightButton1.setVisibility(View.VISIBLE);
		rightButton1.setOnClickListener(this);

		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContent = (TextView) findViewById(R.id.wait_content_tv);
		contentInput = (EditText) findViewById(R.id.add_subject_content);
		anonymousCheck = (CheckBox) findViewById(R.id.add_subject_anonymous);
		GridView imageGrid = (GridView) findViewById(R.id.add_subject_images);
		imageAdapter = new SubjectAddHandler(this);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(this);

		View popupView = LayoutInflater.from(this).inflate(R.layout.photo_pick_pop, null);
		pickPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// With a background set, focusable and outside-touchable let a tap outside the popup or
		// the back key close it; colour 0 keeps the background transparent.
		pickPopup.setBackgroundDrawable(new ColorDrawable(0));
		pickPopup.setFocusable(true);
		pickPopup.setOutsideTouchable(true);
		pickLayout = (LinearLayout) popupView.findViewById(R.id.photo_pick_layout);
		// The backdrop is a click target too, so tapping it does nothing but reach the dismiss at
		// the end of onClick.
		popupView.findViewById(R.id.photo_pick_parent).setOnClickListener(this);
		popupView.findViewById(R.id.photo_pick_album).setOnClickListener(this);
		popupView.findViewById(R.id.photo_pick_confirm).setOnClickListener(this);
		popupView.findViewById(R.id.photo_pick_cancel).setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Photos may have been added or removed while the album or preview screen was in front, so
		// the grid is redrawn on return.
		imageAdapter.update();
	}

	/**
	 * Back, send, and the picker popup's rows: the album row opens the album, the confirm row
	 * shows the photos picked so far; every row closes the popup.
	 */
	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			onBackPressed();
			return;
		}
		if (v == rightButton1) {
			showWaitCover(true, getString(R.string.publish_wait));
			if (postTask != null) {
				postTask.cancel(true);
			}
			postTask = taskFactory.createTask(this);
			// Parameters are expected back in onStringsResult in this order: task name, trimmed
			// text, then "1" for anonymous or "0". Because of the trim, text of only spaces
			// becomes "" and is refused with CONTENT_EMPTY.
			postTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, TASK_POST_SUBJECT,
					contentInput.getText().toString().trim(), anonymousCheck.isChecked() ? "1" : "0");
			return;
		}
		// The album row leaves for the album screen and the confirm row redraws the grid; the
		// backdrop and cancel rows only fall through to the dismissal.
		if (v.getId() == R.id.photo_pick_album) {
			UIHelper.openAlbumActivity(this);
		} else if (v.getId() == R.id.photo_pick_confirm) {
			imageAdapter.update();
		}
		pickPopup.dismiss();
		// Clears the slide-in animation started in onItemClick once the popup closes.
		pickLayout.clearAnimation();
	}

	/**
	 * The cell after the photos opens the picker popup; a photo opens the preview at it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to the photo count is the cell after the last photo: with two photos,
		// positions 0 and 1 open the preview and position 2 opens the picker.
		if (position == BitmapLoader.imageItems.size()) {
			pickLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_translate_in));
			pickPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		} else {
			UIHelper.openGalleryActivity(this, "1", position);
		}
	}

	void showWaitCover(boolean show, String content) {
		// A null text keeps the label as it was, which is what the handler relies on when it only
		// hides the cover.
		if (content != null) {
			waitContent.setText(content);
		}
		waitCover.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBackPressed() {
		// The success path in SubjectMessageHandler also closes the screen through here, so it
		// gets the same slide-out.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Runs on the task thread: empty content and undecodable photos are refused before any
	 * request; every outcome goes to the handler, 0 for posted and 100 with a text.
	 */
	private void postSubject(String content, String anonymous) {
		Message msg = new Message();
		// Preset to failure so each early return below only has to fill in the text.
		msg.what = 100;
		if (content.equals("")) {
			msg.obj = CONTENT_EMPTY;
			handler.sendMessage(msg);
			return;
		}
		ArrayList<AddCircleSubjectRequestBean.Image> images = new ArrayList<AddCircleSubjectRequestBean.Image>();
		// Photos are encoded in grid order; the first one that cannot be read stops the whole post
		// before any request is sent.
		for (ImageItem item : BitmapLoader.imageItems) {
			String data = AddAskActivity.encodeImage(item.getImagePath());
			if (data == null) {
				msg.obj = getString(R.string.decode_image_failed);
				handler.sendMessage(msg);
				return;
			}
			AddCircleSubjectRequestBean.Image image = new AddCircleSubjectRequestBean.Image();
			image.setImage(data);
			images.add(image);
		}
		try {
			AddCircleSubjectRequestBean requestBean = new AddCircleSubjectRequestBean();
			requestBean.setContent(content);
			requestBean.setIsAnonymous(Integer.parseInt(anonymous));
			requestBean.setImageList(images);
			requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
			String response = new HttpClient().post(GlobalContext.getInstance().getPostCircleUrl(),
					new Gson().toJson(requestBean));
			Log.i(TAG, response);
			// A body without the text "code" is not parsed at all and is reported as invalid data.
			if (response.contains("code")) {
				AddCircleSubjectBean result = new Gson().fromJson(response, AddCircleSubjectBean.class);
				// Only code 0 counts as posted; any other code shows the server's failinfo after
				// the failure prefix.
				if (result.getCode() == 0) {
					handler.sendEmptyMessage(0);
					return;
				}
				msg.obj = POST_FAILED + ":" + result.getFailinfo();
			} else {
				msg.obj = POST_FAILED + ":data is invalid";
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.obj = POST_FAILED + ":" + e.getMessage();
		}
		// Every non-success outcome ends in one message 100, which hides the wait cover and shows
		// msg.obj.
		handler.sendMessage(msg);
	}

	@Override
	public void onStringsResult(String... params) {
		// Needs the task name, text and anonymous flag; calls from other tasks or with fewer
		// values are ignored.
		if (params.length >= 3 && params[0].equals(TASK_POST_SUBJECT)) {
			postSubject(params[1], params[2]);
		}
	}

	/**
	 * 已选图片的格子; messageHandler redraws it on message 1.
	 */
	static class SubjectAddHandler extends PickedPhotoGridAdapter {
		final ColleagueAddSubjectActivity activity;
		final Handler messageHandler;

		SubjectAddHandler(ColleagueAddSubjectActivity activity) {
			super(activity);
			this.activity = activity;
			this.messageHandler = activity.handler;
		}

		void update() {
			// Runs NotifyHandlerRunnable on the handler's thread instead of on the caller's.
			messageHandler.post(new NotifyHandlerRunnable(this));
		}
	}
}
