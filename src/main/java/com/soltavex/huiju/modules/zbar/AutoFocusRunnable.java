/*
 * Posted with a delay to request another autofocus, and does nothing once scanEnabled is cleared,
 * which ends the focus loop.
 */
package com.soltavex.huiju.modules.zbar;

class AutoFocusRunnable implements Runnable {

	final ZBarActivity activity;
	
	AutoFocusRunnable(ZBarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.scanEnabled) {
            activity.camera.autoFocus(activity.autoFocusCallback);
        }
	}

}
