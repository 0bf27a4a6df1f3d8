package com.soltavex.huiju.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.ImageItem;
import com.soltavex.huiju.modules.prologue.adapter.PrologueAdapter;
import com.soltavex.huiju.support.image.BitmapLoader;
import com.soltavex.huiju.support.zoom.PhotoView;
import com.soltavex.huiju.ui.ActivityStack;
import com.soltavex.huiju.ui.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Pages through the selected photos (BitmapLoader.imageItems), one zoomable page each. The "ID"
 * extra is the photo shown first (-1 or missing: the first one).
 */
public class GalleryActivity extends Activity {
	/** 0-based index of the page shown, kept by GalleryPageChangeListener. */
	int currentPosition = 0;
	private ViewPager pager;
	private Button sendButton;
	private ImageLoader loader = new ImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		// Registered so that SendClickListener can finish this screen together with the other
		// picker screens.
		ActivityStack.activities.add(this);

		findViewById(R.id.gallery_back).setOnClickListener(new BackClickListener());
		findViewById(R.id.gallery_del).setOnClickListener(new DeleteClickListener());
		sendButton = (Button) findViewById(R.id.send_button);
		sendButton.setOnClickListener(new SendClickListener());
		pager = (ViewPager) findViewById(R.id.gallery01);
		pager.setOnPageChangeListener(new GalleryPageChangeListener(this));
		// Defaults to 0. A value of -1 or one past the end is clamped in showPages.
		showPages(getIntent().getIntExtra("ID", 0));
	}

	/** Builds one page per selected photo and shows the page at position. */
	private void showPages(int position) {
		ArrayList<View> pages = new ArrayList<View>();
		for (ImageItem item : BitmapLoader.imageItems) {
			PhotoView page = new PhotoView(this);
			// Each page is filled later through pageCallback.
			loader.display(page, item.getImagePath(), item.getThumbnailPath(), pageCallback);
			pages.add(page);
		}
		// A new adapter over a new list, so the old pages are taken down through their own list.
		pager.setAdapter(new PrologueAdapter(pages));
		// Clamps into range. For example, position 5 with 3 pages shows page 2; with no pages the
		// result is 0.
		currentPosition = Math.max(0, Math.min(position, pages.size() - 1));
		pager.setCurrentItem(currentPosition);
		// Rebuilt here so the count follows the selection after each delete.
		sendButton.setText(getResources().getString(R.string.finish) + "("
				+ BitmapLoader.imageItems.size() + "/" + ActivityStack.limit + ")");
	}

	private final ImageLoader.OnImageLoadListener pageCallback = new ImageLoader.OnImageLoadListener() {
		@Override
		public void onLoaded(ImageView view, Bitmap bitmap, Object... params) {
			// A null bitmap leaves the page as it was.
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Back to the screen that opened the preview (album, post or folder photos), which lies
		// beneath.
		super.onBackPressed();
		// Called after super, so this transition replaces the default one for the closing screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	/** Drops the photo shown from the selection; with none left the preview closes. */
	private class DeleteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Guards against an index past the end if the selection changed elsewhere.
			if (currentPosition < BitmapLoader.imageItems.size()) {
				BitmapLoader.imageItems.remove(currentPosition);
			}
			if (BitmapLoader.imageItems.size() == 0) {
				onBackPressed();
			} else {
				// currentPosition now points at the photo after the removed one, or is clamped to
				// the new last photo.
				showPages(currentPosition);
			}
		}
	}

	/** Ends the picking: every picker screen closes, the selection stays for the post. */
	private class SendClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Screens are finished but stay in ActivityStack.activities; null entries are skipped.
			for (int i = 0; i < ActivityStack.activities.size(); i++) {
				if (ActivityStack.activities.get(i) != null) {
					ActivityStack.activities.get(i).finish();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session timing, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
