/*
 * Turns message codes posted by the train detail screen into UI actions on the activity, such as
 * installing a plugin, opening the PDF, showing content or showing a toast.
 */
package com.soltavex.huiju.modules.train.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class TrainMessageHandler extends Handler {

	final TrainDetailActivity activity;
	
	TrainMessageHandler(TrainDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
			case 1001:
				activity.installPlugin();
				break;
			case 1002:
				activity.openPdf();
				break;
			// Code 0 shows the loaded content before hiding the wait indicator.
			case 0:
				activity.showContent();
				activity.showWait(false, null);
				break;
			case 100:
				activity.showWait(false, null);
				// Code 100 expects msg.obj to be the String to toast; any other type throws
				// ClassCastException.
				String str = (String)msg.obj;
				Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
				break;
			// Every other code only hides the wait indicator.
			default:
				activity.showWait(false, null);
				break;
		}
		
	}

}
