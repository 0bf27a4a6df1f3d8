/*
 * Lets the user pick images from every album on the device in one grid, adding each pick to the
 * selection list shared as BitmapLoader.imageItems. onCreate records how many items that list held
 * on entry, so cancel or the back key can trim away only the picks made on this screen. The finish
 * button's text and enabled look are recomputed from the list size against ActivityStack.limit on
 * create, on restart and on each deselect. Going back finishes every activity registered in
 * ActivityStack.activities, which this screen joins on creation.
 */
package com.soltavex.huiju.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.adapter.ImageGridAdapter;
import com.soltavex.huiju.bean.ImageBucket;
import com.soltavex.huiju.bean.ImageItem;
import com.soltavex.huiju.support.image.AlbumHelper;
import com.soltavex.huiju.support.image.BitmapLoader;
import com.soltavex.huiju.ui.ActivityStack;
import com.soltavex.huiju.ui.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images of all albums in a grid so that they can be selected.
 */
public class AlbumActivity extends Activity {
	/**
	 * Static, so the album buckets loaded by initViews stay reachable through the class after the
	 * screen builds them.
	 */
	public static List<ImageBucket> imageBuckets;

	/** Center Grid View */
	private GridView gridView;
	private TextView emptyText;
	private ImageGridAdapter gridAdapter;
	Button okButton;
	private Button previewButton;
	private Intent intent;
	private Context context;
	private Button cancelButton;
	private Button backButton;
	ArrayList<ImageItem> imageItems;
	/**
	 * Static bitmap decoded from the no-pictures drawable; each onCreate replaces it with a newly
	 * decoded one.
	 */
	public static Bitmap placeholderBitmap;
	/**
	 * Size of the shared selection when this screen opened. discardSelection removes every item
	 * past this index.
	 */
	private int initialCount = 0;
	private AlbumHelper albumHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.plugin_camera_album);

		ActivityStack.activities.add(this);
		context = this;
		initialCount = BitmapLoader.imageItems.size();

		placeholderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.plugin_camera_no_pictures);

		initViews();
		setListeners();

		updateButtonState();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		// Finishes each registered activity, including this one since onCreate added it, so
		// leaving the picker also closes the screens registered with it. Null entries are skipped.
		for (int i = 0; i < ActivityStack.activities.size(); i++) {
			if (ActivityStack.activities.get(i) != null) {
				ActivityStack.activities.get(i).finish();
			}
		}

	}

	private void discardSelection() {
		// Clear out the additional items from the global list
		for (int i = BitmapLoader.imageItems.size(); i > initialCount; i--) {
			// The loop walks backwards so the indices stay valid. With 2 items on entry and 5 now,
			// i runs 5, 4, 3 and removes indices 4, 3 and 2, leaving the original 2.
			BitmapLoader.imageItems.remove(i - 1);
		}

		onBackPressed();
	}

	private void initViews() {
		albumHelper = AlbumHelper.getHelper();
		albumHelper.init(getApplicationContext());

		imageBuckets = albumHelper.getImagesBucketList(false);

		// Flattens all buckets into one list so the grid shows every image regardless of album.
		// The adapter receives the shared selection list alongside it.
		imageItems = new ArrayList<ImageItem>();
		for (int i = 0; i < imageBuckets.size(); i++) {
			imageItems.addAll(imageBuckets.get(i).getImageList());
		}
		backButton = (Button) findViewById(R.id.back);
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelSelectionListener());
		backButton.setOnClickListener(new OpenFolderListener());
		previewButton = (Button) findViewById(R.id.preview);
		previewButton.setOnClickListener(new PreviewClickListener());
		intent = getIntent();

		gridView = (GridView) findViewById(R.id.myGrid);
		gridAdapter = new ImageGridAdapter(this, imageItems,
				BitmapLoader.imageItems);
		gridView.setAdapter(gridAdapter);

		emptyText = (TextView) findViewById(R.id.myText);
		gridView.setEmptyView(emptyText);

		okButton = (Button) findViewById(R.id.ok_button);
		// The label reads finish(count/limit); for example, 3 selected with a limit of 9 shows
		// (3/9) after the finish string.
		okButton.setText(getResources().getString(R.string.finish) + "("
				+ BitmapLoader.imageItems.size() + "/" + ActivityStack.limit
				+ ")");
	}

	private void setListeners() {

		gridAdapter.setItemCheckListener(new AlbumCheckListener(this));

		okButton.setOnClickListener(new BackClickListener());
	}

	/**
	 * Removes an image from the selected items and updates the finish button
	 * 
	 * @param item
	 * @return whether the image was selected
	 */
	final boolean deselectItem(ImageItem item) {
		boolean result;

		// contains and remove rely on ImageItem equality. The label is refreshed only when an item
		// was actually removed, and the return value tells the caller whether the item had been
		// selected.
		if ((result = BitmapLoader.imageItems.contains(item))) {
			BitmapLoader.imageItems.remove(item);
			okButton.setText(getResources().getString(R.string.finish) + "("
					+ BitmapLoader.imageItems.size() + "/"
					+ ActivityStack.limit + ")");
		}

		return result;
	}

	/**
	 * update the state for the Done Button
	 */
	public void updateButtonState() {
		// Both branches write the same label; only the pressed, clickable and text-colour states
		// differ. With an empty selection, preview and finish are greyed out and ignore taps.
		if (BitmapLoader.imageItems.size() > 0) {
			okButton.setText(getResources().getString(R.string.finish) + "("
					+ BitmapLoader.imageItems.size() + "/"
					+ ActivityStack.limit + ")");
			previewButton.setPressed(true);
			okButton.setPressed(true);
			previewButton.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			previewButton.setTextColor(Color.WHITE);
		} else {
			okButton.setText(getResources().getString(R.string.finish) + "("
					+ BitmapLoader.imageItems.size() + "/"
					+ ActivityStack.limit + ")");
			previewButton.setPressed(false);
			previewButton.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			previewButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	private class BackClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			AlbumActivity.this.onBackPressed();
		}
	}

	/**
	 * Opens the preview of the selected images
	 * 
	 */
	private class PreviewClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A second guard alongside the non-clickable state set by updateButtonState: an empty
			// selection opens nothing.
			if (BitmapLoader.imageItems.size() > 0)
				UIHelper.openGalleryActivity(AlbumActivity.this, "1", -1);
		}
	}

	private class CancelSelectionListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			discardSelection();
		}
	}

	private class OpenFolderListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opening intent for fetching another image
			intent.setClass(AlbumActivity.this, ImageFileActivity.class);
			// Starts the intent that opened this screen, retargeted to ImageFileActivity, so its
			// extras carry over.
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key takes the cancel path, dropping this screen's picks before
			// discardSelection calls onBackPressed.
			discardSelection();
		}
		return false;
	}

	@Override
	protected void onRestart() {
		// The shared selection may have changed on screens opened from here, so the label and grid
		// are refreshed when the user comes back.
		updateButtonState();
		gridAdapter.notifyDataSetChanged();
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
