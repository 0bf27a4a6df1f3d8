/*
 * Draws the picked photos held in the static BitmapLoader.imageItems as 70dp square cells. While
 * fewer than ActivityStack.limit photos are picked, an add cell follows them. The adapter itself
 * is the load listener for every cell.
 */
package com.soltavex.huiju.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.ImageItem;
import com.soltavex.huiju.support.image.BitmapLoader;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.ui.ActivityStack;
import com.soltavex.huiju.ui.ImageLoader;

/**
 * 已选图片的格子：每张图一格，未满 ActivityStack.limit 张时最后一格为添加按钮。
 * The grid of the screens that post picked photos (a question, a circle post).
 */
public abstract class PickedPhotoGridAdapter extends BaseAdapter implements ImageLoader.OnImageLoadListener {
	private final Context context;
	private final ImageLoader loader = new ImageLoader();

	protected PickedPhotoGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// For example, with a limit of 9, three photos give 4 cells, the last being the add
		// button; nine or more photos give 9 photo cells and no add cell.
		return Math.min(BitmapLoader.imageItems.size() + 1, ActivityStack.limit);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dpToPx(70),
					DensityUtil.dpToPx(70)));
		}
		// Only the cell right after the last photo is the add button. Its tag is cleared, so a
		// late thumbnail for the photo it held before is not set on it.
		if (position == BitmapLoader.imageItems.size()) {
			view.setTag(null);
			view.setImageResource(R.drawable.add_subject);
		} else {
			ImageItem item = BitmapLoader.imageItems.get(position);
			view.setTag(item.getImagePath());
			loader.display(view, item.getThumbnailPath(), item.getImagePath(), this);
		}
		return view;
	}

	/**
	 * Sets the loaded thumbnail unless the cell shows another photo by now.
	 */
	@Override
	public void onLoaded(ImageView view, Bitmap bitmap, Object... params) {
		// params[0] is compared with the tag set in getView, so a cell since reused for another
		// photo or for the add button no longer matches.
		if (bitmap != null && params[0] != null && params[0].equals(view.getTag())) {
			view.setImageBitmap(bitmap);
		}
	}
}
