/*
 * Supplies the pre-built CoursewareFragment pages and their tab titles to a ViewPager. The
 * fragments and the category beans are two parallel lists indexed by page position. The page count
 * stays 0 unless both lists have the same length. Titles come from the category names, and a name
 * that starts with "全部-" is cut to the part before the first dash.
 */
package com.soltavex.huiju.modules.courseware.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.modules.courseware.ui.CoursewareActivity;
import com.soltavex.huiju.modules.courseware.ui.CoursewareFragment;

import java.util.ArrayList;

public class CoursewarePagerAdapter extends FragmentPagerAdapter {
	private static final String TAG = "CoursewarePagerAdapter";
	private CoursewareActivity activity;
	private ArrayList<InfoTypeBean> infoTypes;
	private ArrayList<CoursewareFragment> fragments;
	public CoursewarePagerAdapter(FragmentManager fm,CoursewareActivity ctx, ArrayList<InfoTypeBean> infoTypes,
			ArrayList<CoursewareFragment> fragments) {
		super(fm);
		this.activity = ctx;
		this.infoTypes = infoTypes;
		this.fragments = fragments;
	}
	@Override
	public int getCount() {
		// Example: 4 fragments and 4 types give 4 pages, but 4 fragments and 3 types give 0 pages.
		return fragments!=null&&fragments.size()==infoTypes.size()?fragments.size():0;
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every existing page as removed on
        // notifyDataSetChanged and ask for it again.
        return PagerAdapter.POSITION_NONE;
    }

	
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
	
	@Override
	public CharSequence getPageTitle(int position) {
		if (infoTypes==null||infoTypes.size() == 0) {
			return super.getPageTitle(position);
		}
		String title = infoTypes.get(position).getName();
		// Example: "全部-Physics" becomes the tab title "全部", while CoursewareFragment keeps
		// "Physics" as the name it requests with.
		if (title.indexOf("全部-") == 0) {
			title = title.split("-")[0];
		}
		return title;
	}
}
