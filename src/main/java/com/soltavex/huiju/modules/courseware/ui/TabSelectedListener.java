/*
 * Switches the activity's ViewPager to the tapped tab's position; unselect and reselect events are
 * ignored, so tapping the current tab again does nothing.
 */
package com.soltavex.huiju.modules.courseware.ui;

import android.support.design.widget.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
	final CoursewareActivity activity;
	TabSelectedListener(CoursewareActivity activity){
		this.activity = activity;
	}
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		activity.viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}
}
