package com.soltavex.huiju.modules.courseware.ui;

import android.support.design.widget.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
	final CoursewareActivity activity;
	TabSelectedListener(CoursewareActivity activity){
		this.activity = activity;
	}
	@Override
	public void a(TabLayout.Tab tab) {
		activity.viewPager.setCurrentItem(tab.d());
	}

	@Override
	public void b(TabLayout.Tab tab) {

	}

	@Override
	public void c(TabLayout.Tab tab) {

	}
}
