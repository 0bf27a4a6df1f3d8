/*
 * Handles the start button: when the saved auto-login flag is exactly "true", it starts a
 * LoginTask with the stored credentials that reports back to the activity; otherwise it opens the
 * login screen.
 */
package com.soltavex.huiju.modules.prologue.ui;

import android.view.View;

import com.soltavex.huiju.support.login.LoginTask;
import com.soltavex.huiju.ui.UIHelper;

class PrologueClickListener implements View.OnClickListener{

	final PrologueActivity activity;
	
	PrologueClickListener(PrologueActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.autoLogin.equals("true")) {
			new LoginTask(activity.username, activity.userpwd,activity).start();
		} else {
			UIHelper.openLoginActivity(activity);
		}
	}
}
