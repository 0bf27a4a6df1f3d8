/*
 * Binds a list of InfoListBean items to a two-column grid of courseware cards. getCount reports
 * the list size. getView inflates a card only when no recycled view is given, sizes it from the
 * screen width and caches its child views in a ViewHolder tag, then fills in the title, abstract,
 * price label and image for the position. The constructor keeps the caller's list by reference, so
 * the owner changes that list in place and then calls notifyDataSetChanged to refresh the grid.
 */
package com.soltavex.huiju.modules.courseware.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.support.image.ScreenUtil;

import java.util.ArrayList;

public class CoursewareGridAdapter extends BaseAdapter {
	private static final String TAG = "CoursewareGridAdapter";
	private ArrayList<InfoListBean> infos;
	private LayoutInflater inflater;
	/**
	 * Shared Universal Image Loader instance; displayImage loads each card's image asynchronously
	 * into the given ImageView.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Activity activity;
	private DisplayImageOptions displayOptions;
	
	public CoursewareGridAdapter(Activity activity,ArrayList<InfoListBean> list){
		this.activity = activity;
		inflater =LayoutInflater.from(activity);
		infos = list;
		displayOptions = ImageOptionsFactory.getCoursewareOptions();
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, so the grid never reads from the list in that case.
		return infos!=null&&infos.size()!=0?infos.size():0;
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
		InfoListBean infoBean = infos.get(position);
		if (convertView == null) {
			// Inflated with a null parent, so any layout params on the XML root are dropped; the
			// card size is set explicitly just below.
			convertView = inflater.inflate(R.layout.courseware_item, null);
			// two columns, with a total margin of 24 between them
			int width=(ScreenUtil.getScreenWidth(activity)-DensityUtil.dp2px(24))/2;
			// Height is 0.8 of the width: with a 1080-pixel screen and dp2px(24) returning 72, the
			// width is (1080-72)/2 = 504 and the height is 403.
			convertView.setLayoutParams(new AbsListView.LayoutParams(width,(int) (width*0.8)));
			if (convertView != null) {
				holder = new ViewHolder();
				holder.titleView = (TextView)convertView.findViewById(R.id.courseware_title);
				holder.imageView = (ImageView)convertView.findViewById(R.id.courseware_img);
				holder.subtitleView = (TextView)convertView.findViewById(R.id.courseware_subtitle);
				holder.chargeView = (TextView)convertView.findViewById(R.id.courseware_charge);
				// The holder is stored in the view's tag, so recycled views skip the findViewById
				// lookups.
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(infoBean.getTitle());
		holder.subtitleView.setText(infoBean.getAbstracts());
		// The price label is hidden again for free items, because a recycled card may still show
		// the previous item's price; priced items show ￥ followed by the charge.
		if(infoBean.getCharge()>0){
			holder.chargeView.setText("￥"+infoBean.getCharge());
			holder.chargeView.setVisibility(View.VISIBLE);
		}else{
			holder.chargeView.setVisibility(View.GONE);
		}
		// Called on every bind, so a recycled card is pointed at the new item's image.
		imageLoader.displayImage(infoBean.getImg(), holder.imageView,
				displayOptions);
		return convertView;
	}
	
	private final class ViewHolder {
		public TextView titleView;
		public ImageView imageView;
		public TextView subtitleView;
		public TextView chargeView;
	}

}
