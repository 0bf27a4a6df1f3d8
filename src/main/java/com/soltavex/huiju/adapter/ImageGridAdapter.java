/*
 * Binds one folder's pictures to a grid. Each cell has a thumbnail, a select toggle and a "chosen"
 * mark. Selection is read from the selectedImages list passed in, and the adapter never changes
 * that list. Each toggle tap goes to the ItemCheckListener, which decides what to do and updates
 * the mark.
 */
package com.soltavex.huiju.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.ImageItem;
import com.soltavex.huiju.ui.ImageLoader;

import java.util.ArrayList;

/**
 * 图片选择网格：每张图片带一个选择开关，已选中的图片（在选中列表里的）显示选中标记
 */
public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ImageItem> images;
	private ArrayList<ImageItem> selectedImages;
	private ImageLoader loader = new ImageLoader();
	private ItemCheckListener itemCheckListener;

	public ImageGridAdapter(Context c, ArrayList<ImageItem> images, ArrayList<ImageItem> selectedImages) {
		context = c;
		this.images = images;
		this.selectedImages = selectedImages;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image_view);
		ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggle_button);
		Button chosen = (Button) convertView.findViewById(R.id.choosedbt);
		ImageItem item = images.get(position);
		// The tag records which picture the cell shows now. thumbCallback compares it with the
		// loaded path, so a recycled cell ignores a result for the picture it showed before.
		image.setTag(item.getImagePath());
		loader.display(image, item.getThumbnailPath(), item.getImagePath(), thumbCallback);
		// The position travels on the toggle's tag because the toggle is reused across positions
		// and its listener reads the tag only at click time.
		toggle.setTag(position);
		toggle.setOnClickListener(new ToggleClickListener(chosen));
		// ImageItem defines no equals of its own, so this matches only the very objects held in
		// selectedImages, not other items with the same paths.
		boolean selected = selectedImages.contains(item);
		toggle.setChecked(selected);
		chosen.setVisibility(selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	public void setItemCheckListener(ItemCheckListener listener) {
		itemCheckListener = listener;
	}

	/**
	 * 选择开关被点击时回调，isChecked为开关点击后的状态，button为该图片的选中标记
	 */
	public interface ItemCheckListener {
		public void onItemChecked(ToggleButton checkBox, int position, boolean isChecked, Button button);
	}

	/** 缩略图加载完成：控件仍显示同一张图片时才设置 */
	private final ImageLoader.OnImageLoadListener thumbCallback = new ImageLoader.OnImageLoadListener() {
		@Override
		public void onLoaded(ImageView view, Bitmap bitmap, Object... params) {
			if (view != null && bitmap != null && params[0] != null && params[0].equals(view.getTag())) {
				view.setImageBitmap(bitmap);
			}
		}
	};

	private class ToggleClickListener implements View.OnClickListener {
		private final Button chosen;

		ToggleClickListener(Button chosen) {
			this.chosen = chosen;
		}

		@Override
		public void onClick(View v) {
			ToggleButton toggle = (ToggleButton) v;
			int position = (Integer) toggle.getTag();
			// With no listener, a tap only flips the toggle. The size check drops a position tag
			// left over from a longer list.
			if (itemCheckListener != null && position < images.size()) {
				itemCheckListener.onItemChecked(toggle, position, toggle.isChecked(), chosen);
			}
		}
	}
}
