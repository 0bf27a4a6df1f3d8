package com.soltavex.huiju.modules.askanswer.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.adapter.PickedPhotoGridAdapter;
import com.soltavex.huiju.bean.ImageItem;
import com.soltavex.huiju.modules.askanswer.AskAnswerController;
import com.soltavex.huiju.modules.askanswer.bean.AddAskAnswerRequestBean;
import com.soltavex.huiju.support.image.BitmapLoader;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 提问：输入问题内容，从相册选择图片（点击图片预览、删除），发送到 post_ask。
 * The picked photos are the shared selection BitmapLoader.imageItems; the last grid cell opens the
 * picker popup. On success the screen returns result 1 to the question list.
 */
@SuppressLint("HandlerLeak")
public class AddAskActivity extends BaseFragmentActivity implements BundleCallback {
	AskAnswerController requester;
	Handler handler;
	View contentView;
	EditText contentEditText;
	ImageGridAdapter imageAdapter;
	PopupWindow subjectPopup;
	LinearLayout popupLayout;
	private RelativeLayout waitCover;
	private TextView waitContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 新的提问从空的图片选择开始
		BitmapLoader.imageItems.clear();
		// Messages arrive here after a question is sent, and each one ends with loadData hiding
		// the wait cover.
		handler = new AddAskHandler(this);
		requester = AskAnswerController.getInstance(this);
		contentView = LayoutInflater.from(this).inflate(R.layout.add_ask, rootView);
		setTopBarColor(getResources().getColor(R.color.ask_color), "8");
		titleView.setText(getString(R.string.func_ask));
		titleView.setTextColor(getResources().getColor(R.color.white));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new AddAskBackClickListener(this));
		setRightImage(R.drawable.save_btn_white_nor);
		rightButton1.setVisibility(View.VISIBLE);
		rightButton1.setOnClickListener(new AddAskSendClickListener(this));

		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContent = (TextView) findViewById(R.id.wait_content_tv);
		contentEditText = (EditText) findViewById(R.id.add_ask_content);
		GridView imageGrid = (GridView) findViewById(R.id.add_ask_images);
		imageAdapter = new ImageGridAdapter(this);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new AddAskItemClickListener(this));

		// Inflated without a parent, because the popup window hosts this view.
		View popupView = LayoutInflater.from(this).inflate(R.layout.photo_pick_pop, null);
		subjectPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable, here transparent, lets the popup close on outside touches and on
		// back.
		subjectPopup.setBackgroundDrawable(new ColorDrawable(0));
		// Focusable, so the back key goes to the popup first.
		subjectPopup.setFocusable(true);
		subjectPopup.setOutsideTouchable(true);
		popupLayout = (LinearLayout) popupView.findViewById(R.id.photo_pick_layout);
		popupView.findViewById(R.id.photo_pick_parent).setOnClickListener(
				new AddAskPopupDismissClickListener(this));
		popupView.findViewById(R.id.photo_pick_album).setOnClickListener(
				new AddAskPopupHideInputClickListener(this));
		popupView.findViewById(R.id.photo_pick_confirm).setOnClickListener(
				new AddAskPopupConfirmClickListener(this));
		popupView.findViewById(R.id.photo_pick_cancel).setOnClickListener(
				new AddAskPopupCancelClickListener(this));
	}

	/**
	 * Shows the photos picked so far; runs again when the album or the preview hands back.
	 */
	void showPickedPhotos() {
		imageAdapter.update();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The album and preview screens change BitmapLoader.imageItems while this screen is
		// stopped. The grid is redrawn when it comes back.
		showPickedPhotos();
	}

	void showWaitCover(boolean show, String content) {
		// A null content keeps the text already shown, so hiding the cover does not wipe it.
		if (content != null) {
			waitContent.setText(content);
		}
		waitCover.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * The picked photos as base64 JPEG texts; null when one of them cannot be decoded.
	 */
	ArrayList<AddAskAnswerRequestBean.Image> buildImageList() {
		// Empty when no photo was picked, which sends a question without pictures.
		ArrayList<AddAskAnswerRequestBean.Image> images = new ArrayList<AddAskAnswerRequestBean.Image>();
		for (ImageItem item : BitmapLoader.imageItems) {
			String data = encodeImage(item.getImagePath());
			if (data == null) {
				// One undecodable photo drops the whole list, so a question is never sent with
				// only some of its pictures.
				return null;
			}
			AddAskAnswerRequestBean.Image image = new AddAskAnswerRequestBean.Image();
			image.setImage(data);
			images.add(image);
		}
		return images;
	}

	/**
	 * Decodes the picture at path, scaled down by powers of two to at most 1280 px a side, and
	 * returns it as base64 JPEG text, or null when it cannot be decoded.
	 */
	public static String encodeImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Doubling keeps the sample size a power of two. Example: 4000x3000 goes to 2 (2000x1500),
		// then to 4, giving 1000x750.
		options.inSampleSize = 1;
		// When the bounds pass fails, outWidth and outHeight are -1. The loop then does not run,
		// and the second decode returns null.
		while (options.outWidth / options.inSampleSize > 1280
				|| options.outHeight / options.inSampleSize > 1280) {
			options.inSampleSize *= 2;
		}
		// Must be reset, or the second pass would also return only bounds and a null bitmap.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80 drops any transparency.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP keeps the text on one line, with no line breaks inside the request value.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the back animation replaces the default one.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Runs after every handler message: the wait cover goes away.
	 */
	@Override
	public void loadData() {
		showWaitCover(false, null);
	}

	/**
	 * Called on the controller's worker thread; a sent question becomes message 0. Failures come
	 * as toasts from the controller.
	 */
	@Override
	public void onBundleResult(int code, Bundle bundle) {
		// Only a successful "addAskAnswer" result is handled. This runs on a worker thread, so
		// views are touched only after the handler message.
		if (code == 0 && "addAskAnswer".equals(bundle.getString("type"))) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 已选图片的格子, redrawn through the handler.
	 */
	static class ImageGridAdapter extends PickedPhotoGridAdapter {
		final AddAskActivity activity;
		/**
		 * Created with the adapter, so it exists before update is first called from onCreate's
		 * setup or from onRestart.
		 */
		final Handler handler = new AddAskAnswerHandler(this);

		ImageGridAdapter(AddAskActivity activity) {
			super(activity);
			this.activity = activity;
		}

		/**
		 * Redraws the grid through the handler (message 1).
		 */
		void update() {
			// Posted rather than run directly, so the redraw happens later on the handler's
			// thread, not during the caller.
			handler.post(new AddAskAnswerRefreshTask(this));
		}
	}
}
