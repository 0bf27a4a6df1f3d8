/*
 * List adapter that shows each survey's title, publish time and a state badge from a list of
 * InfoListBean. getView inflates a row only when none is offered for reuse, caches its three text
 * views in a ViewHolder stored as the row's tag, and on reuse only rebinds the data.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;

import java.util.ArrayList;

public class SurveyListAdapter extends BaseAdapter {
	private static final String TAG = "SurveyListAdapter";
	private Activity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<InfoListBean> mItems;
	
	public SurveyListAdapter(Activity activity, ArrayList<InfoListBean> items) {
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		mItems = items;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing here.
		if (mItems == null || mItems.size() == 0) {
			return 0;
		}

		return mItems.size();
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
		ViewHolder viewHolder = null;
		InfoListBean infoListBean = mItems.get(position);
		// The holder comes from the tag set below whenever a recycled row is passed in.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.survey_item,
					null);
			if (convertView != null) {
				viewHolder = new ViewHolder();
		        viewHolder.titleView = (TextView) convertView.findViewById(R.id.survey_title);
		        viewHolder.timeView = (TextView) convertView.findViewById(R.id.survey_time);
		        viewHolder.stateView = (TextView) convertView.findViewById(R.id.survey_state_img);
				convertView.setTag(viewHolder);
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.titleView.setText(infoListBean.getTitle());
		viewHolder.timeView.setText(infoListBean.getPublishtime());
		
		// States 1 and 2 show the not-joined badge, 4 the out-of-date badge, and 3 or any other
		// value hides it; visibility is set in every branch because a recycled row keeps the
		// previous row's badge.
		switch (infoListBean.getState()) {
		case 1:
		case 2:
			viewHolder.stateView.setVisibility(View.VISIBLE);
			viewHolder.stateView.setBackgroundResource(R.drawable.activity_notjoin);
			break;
		case 3:
			viewHolder.stateView.setVisibility(View.GONE);
			break;
		case 4:
			viewHolder.stateView.setVisibility(View.VISIBLE);
			viewHolder.stateView.setBackgroundResource(R.drawable.activity_outofdate);
			break;
		default:
			viewHolder.stateView.setVisibility(View.GONE);
			break;
		}

		return convertView;
	}

	private final class ViewHolder {
		public TextView titleView;
		public TextView timeView;
		public TextView stateView;
	}
}
