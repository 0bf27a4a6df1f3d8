/*
 * Feeds a grid of recommended books, one cell per InfoListBean showing its title and its cover
 * image, which the shared ImageLoader loads asynchronously. Cells are reused through a ViewHolder
 * kept in each view's tag, and each new cell's cover is sized to a third of the usable screen
 * width.
 */
package com.soltavex.huiju.modules.readplan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.support.image.ScreenUtil;

import java.util.ArrayList;

public class RecommendedBooksGridAdapter extends BaseAdapter {
	
	private static final String TAG = "RecommendedBooksGridAdapter";
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<InfoListBean> books;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	public RecommendedBooksGridAdapter(Activity activity,ArrayList<InfoListBean> books) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.books = books;
		displayOptions = ImageOptionsFactory.getDisplayOptions();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both yield zero cells.
		return books == null || books.size() == 0? 0 : books.size();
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
		ViewHolder holder = null;
		InfoListBean book = books.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.read_plan_recommended_books_item, null);
			// Example: if the screen is 1080 px wide and dpToPx(32) returns 96, totalWidth is 984,
			// realWidth is 328, and realHeight is (int) 436.24, which is 436.
			int totalWidth = ScreenUtil.getScreenWidth(activity) - DensityUtil.dpToPx(32);//总的窗口宽度
			int realWidth = totalWidth / 3;
			int realHeight = (int) (realWidth * 1.33);
			if (convertView != null) {
				holder = new ViewHolder();
				holder.cover = (ImageView) convertView.findViewById(R.id.recommended_book_img);
				RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(realWidth, realHeight);
				holder.cover.setLayoutParams(cp);

				holder.title = (TextView) convertView.findViewById(R.id.recommended_book_name);
				convertView.setTag(holder);
			}
		} else {
			// A recycled view already has its holder and a sized cover, so only the content below
			// needs rebinding.
			holder = (ViewHolder) convertView.getTag();
		}

		// Rebinding on every call keeps a reused cell from showing the previous book's cover or
		// title.
		imageLoader.displayImage(book.getImg(), holder.cover, displayOptions);
		holder.title.setText(book.getTitle());
		return convertView;
	}

	private final class ViewHolder {
		public ImageView cover;
		public TextView title;
	}

	public void setBooks(ArrayList<InfoListBean> books) {
		// Swaps the backing list without refreshing the grid; callers must call
		// notifyDataSetChanged for the change to show.
		this.books = books;
	}

}
