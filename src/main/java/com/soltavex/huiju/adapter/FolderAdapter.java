/*
 * Lists the album folders held in the static AlbumActivity.imageBuckets, one row per folder with
 * its first picture as cover, its name and its count. Covers load through the app's ImageLoader
 * with one shared FolderImageCallback. Tapping a row fills the static
 * ShowAllPhotoActivity.selectedPhotos with that folder's pictures, and only then opens
 * ShowAllPhotoActivity with the folder name.
 */
package com.soltavex.huiju.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.ImageBucket;
import com.soltavex.huiju.bean.ImageItem;
import com.soltavex.huiju.ui.ImageLoader;
import com.soltavex.huiju.ui.activity.AlbumActivity;
import com.soltavex.huiju.ui.activity.ShowAllPhotoActivity;

/**
 * 相册文件夹列表：每个文件夹显示第一张图片、名称和图片数，点击后进入该文件夹的图片页
 */
public class FolderAdapter extends BaseAdapter {
	final String logTag = getClass().getSimpleName();
	private Activity activity;
	/**
	 * One loader and one callback serve every row, and the callback is given this adapter.
	 */
	private ImageLoader loader = new ImageLoader();
	private FolderImageCallback callback = new FolderImageCallback(this);

	public FolderAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// 文件夹列表由AlbumActivity加载
		return AlbumActivity.imageBuckets == null ? 0 : AlbumActivity.imageBuckets.size();
	}

	@Override
	public Object getItem(int position) {
		return AlbumActivity.imageBuckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.plugin_camera_select_folder, null);
		}
		ImageView cover = (ImageView) convertView.findViewById(R.id.file_image);
		TextView name = (TextView) convertView.findViewById(R.id.filename);
		TextView count = (TextView) convertView.findViewById(R.id.filenum);
		ImageBucket bucket = AlbumActivity.imageBuckets.get(position);
		name.setText(bucket.getBucketName());
		// The number shown is the bucket's stored count, not the length of its image list.
		count.setText(String.valueOf(bucket.getCount()));
		if (bucket.getImageList() == null || bucket.getImageList().size() == 0) {
			// An empty folder gets the placeholder and no tag, so no image path is matched against
			// this cover.
			cover.setTag(null);
			cover.setImageResource(R.drawable.plugin_camera_no_pictures);
		} else {
			ImageItem item = bucket.getImageList().get(0);
			// 回调按标签核对，复用的条目不会显示别的文件夹的图片
			cover.setTag(item.getImagePath());
			loader.display(cover, item.getThumbnailPath(), item.getImagePath(), callback);
		}
		// A new listener is attached on every bind, so a reused row opens the folder it shows now,
		// not the one it first showed.
		convertView.setOnClickListener(new FolderClickListener(bucket));
		return convertView;
	}

	private class FolderClickListener implements View.OnClickListener {
		private final ImageBucket bucket;

		FolderClickListener(ImageBucket bucket) {
			this.bucket = bucket;
		}

		@Override
		public void onClick(View v) {
			// The list is cleared first, so a folder without images opens with an empty list
			// rather than the previous folder's pictures.
			ShowAllPhotoActivity.selectedPhotos.clear();
			if (bucket.getImageList() != null) {
				ShowAllPhotoActivity.selectedPhotos.addAll(bucket.getImageList());
			}
			Intent intent = new Intent(activity, ShowAllPhotoActivity.class);
			intent.putExtra("folderName", bucket.getBucketName());
			activity.startActivity(intent);
		}
	}
}
