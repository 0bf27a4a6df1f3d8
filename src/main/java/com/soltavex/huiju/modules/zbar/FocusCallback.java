/*
 * After each autofocus attempt, successful or not, schedules the activity's focus runnable one
 * second later, which makes up a repeating focus loop.
 */
package com.soltavex.huiju.modules.zbar;

import android.hardware.Camera;

class FocusCallback implements Camera.AutoFocusCallback {

	final ZBarActivity activity;
	
	FocusCallback(ZBarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		activity.handler.postDelayed(activity.focusRunnable, 1000);
	}

}
