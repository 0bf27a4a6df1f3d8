/*
 * Supplies a ViewPager with a fixed list of prebuilt page views. Each page's view is added to the
 * pager when it is shown and removed when it scrolls away, and the view itself serves as the page
 * key.
 */
package com.soltavex.huiju.modules.prologue.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class PrologueAdapter extends PagerAdapter {

	private ArrayList<View> views = new ArrayList<View>();

	public PrologueAdapter(ArrayList<View> views) {
		// Keeps the caller's list itself, replacing the empty default list; a null list gives zero
		// pages.
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}
}
