/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at a position to the
 * pager and returns that view as the page key. destroyItem removes the same view, so each page
 * view is reused rather than rebuilt.
 */
package com.soltavex.huiju.modules.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/*
 * 分页器，放置分页的功能入口
 *
 */
public class FuncPagerAdapter extends PagerAdapter {
	//声明当前分页器拥有的视图数组
	private ArrayList<View> views = new ArrayList<View>();
	
	//分页器的构造函数
	public FuncPagerAdapter(ArrayList<View> views) {
		super();
		this.views = views;
	}

	//返回分页的个数
	public int getCount() {
		// A null view list yields zero pages.
		return views == null ? 0 : views.size();
	}

	//判断视图是否与对象对应
	public boolean isViewFromObject(View view, Object object) {
		// Page keys are the views themselves, so an identity check is enough.
		return view == object;
	}

	//返回item的位置
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	//销毁一个分页视图
	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager viewPager = (ViewPager) container;
		View v = (View) views.get(position);
		viewPager.removeView(v);
	}

	//实例化一个分页视图
	@Override
	public Object instantiateItem(View container, int position) {
		ViewPager viewPager = (ViewPager) container;
		View view = views.get(position);
		viewPager.addView(view);
		return view;
	}
}
