/*
 * Click handler for the title bar's left button that routes through onBackPressed, so the
 * slide-back animation plays.
 */
package com.soltavex.huiju.modules.zbar;

import android.view.View;

class ZBarBackClickListener implements View.OnClickListener {

	final ZBarActivity activity;
	
	ZBarBackClickListener(ZBarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
