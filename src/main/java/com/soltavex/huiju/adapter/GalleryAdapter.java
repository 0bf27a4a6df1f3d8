/*
 * Feeds the home banner Gallery. The count is Integer.MAX_VALUE and each position maps to an ad by
 * position % size, so the strip can be scrolled on without reaching an end. Images load through
 * Universal Image Loader with the app's default options.
 */
package com.soltavex.huiju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.bean.LoginBean;
import com.soltavex.huiju.support.image.ImageOptionsFactory;

import java.util.ArrayList;

/**
 * 首页广告栏的适配器：条目数不设上限，按位置循环显示广告图片，使广告栏可以一直向前滑动
 */
public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LoginBean.ADBean> ads;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions = ImageOptionsFactory.getDefaultOptions();

	public GalleryAdapter(Context context, ArrayList<LoginBean.ADBean> ads) {
		this.context = context;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// 没有广告时返回null，显示空图片
		return ads == null || ads.size() == 0 ? null : ads.get(position % ads.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; a new view fills its cell and stretches the image to
		// fit it.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		LoginBean.ADBean ad = (LoginBean.ADBean) getItem(position);
		// With no ads, the loader is passed a null URI instead of failing on ad.getImg().
		imageLoader.displayImage(ad == null ? null : ad.getImg(), imageView, displayOptions);
		return imageView;
	}
}
