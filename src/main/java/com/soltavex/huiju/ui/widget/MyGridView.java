/*
 * Grid view that measures to its full content height.
 */
package com.soltavex.huiju.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义gridview, 使之能在scrollview中全部展示内容
 *
 */
public class MyGridView extends GridView {
	public MyGridView(Context context) {
		super(context);
	}
	
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyGridView(Context context, AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 (536870911) fits the 30-bit size field beside the mode bits. With
		// AT_MOST the grid takes its full content height, while the width stays as given.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
 
}
