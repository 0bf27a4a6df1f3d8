/*
 * View pager whose swiping can be turned off at run time with setScrollable.
 */
package com.soltavex.huiju.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义viewpager, 使之能设置是否滑动
 */
public class MyExamViewPager extends ViewPager {
	/**
	 * Swiping is on until setScrollable(false) is called.
	 */
	private boolean scrollable = true;
    
	private float downX = 0;
	private float downY = 0;
	
	public void setScrollable(boolean b) {
		scrollable = b;
	}

	public MyExamViewPager(Context context) {
		super(context);
	}

	public MyExamViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// While swiping is off, the pager neither intercepts nor consumes touches, so child views
		// still receive them and only page changes made in code move it.
		if (!scrollable) {
			return false;
		} else {
			return super.onTouchEvent(arg0);
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (!scrollable) {
			return false;
		} else {
			return super.onInterceptTouchEvent(arg0);
		}
	}
}
