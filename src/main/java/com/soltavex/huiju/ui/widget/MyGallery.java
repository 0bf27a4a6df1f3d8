/*
 * Gallery that answers each fling with a key press on itself, chosen by the fling's direction.
 */
package com.soltavex.huiju.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery{

	public MyGallery(Context context) {   
		super(context);   
	}   

	public MyGallery(Context context, AttributeSet attrs) {   
		super(context, attrs);   
	}   
	//判断是否向右滑动   
	private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {   
		return e2.getX() > e1.getX();   
	}   

	@Override   
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,   
			float velocityY) {   
		// A rightward fling sends key code 21 and any other fling sends 22; when either event is
		// missing, the normal fling runs. The fling always counts as handled.
		if(e1 != null && e2 != null)   
			this.onKeyDown(isFlingRight(e1,e2)?21:22, null);   
		else   
			super.onFling(e1, e2, velocityX, velocityY);   
		return true;   

	}   

}
