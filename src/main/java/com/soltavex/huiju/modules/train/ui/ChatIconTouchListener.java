/*
 * Swaps the chat icon between its pressed and normal images as a touch gesture moves over the
 * view, and opens the comments screen when a release lands on the view. It reads the image view,
 * resources, detail and train fields of the owning TrainDetailActivity.
 */
package com.soltavex.huiju.modules.train.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.ui.UIHelper;

class ChatIconTouchListener implements View.OnTouchListener {

	final TrainDetailActivity activity;
	
	ChatIconTouchListener(TrainDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for DOWN and MOVE keeps the later events of the gesture coming to this
		// listener, while UP returns false.
		boolean open = true;
    	switch(event.getAction()){
    		case MotionEvent.ACTION_DOWN:
    			Log.i("TrainDetailActivity", "ACTION_DOWN");
    			activity.chatImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.bottom_icon_chat_focus));
    			break;
    		case MotionEvent.ACTION_MOVE:
    			// A negative y means the finger has moved above the view's top edge, so the
    			// pressed image is reverted.
    			if(event.getY()<0){
    				activity.chatImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.bottom_icon_chat_nor));
    			}
    			break;
    		case MotionEvent.ACTION_UP:
    			Log.i("TrainDetailActivity", "ACTION_UP");
    			// Only a release at or below the top edge counts as a tap; for example, y = -5
    			// opens nothing.
    			if(event.getY()>=0){
    				activity.chatImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.bottom_icon_chat_nor));
    				UIHelper.openCommentsActivity(activity, activity.detail, "2", activity.train.getType(), activity.train.getId());
    			}
    			open = false;
    			break;
    		default:break;
    	}
		return open;
	}

}
