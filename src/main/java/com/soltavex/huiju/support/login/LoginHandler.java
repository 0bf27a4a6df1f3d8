/*
 * Moves the login flow from the random-code step to the login request when MSG_RANDOM_OK arrives
 * on the handler's thread; all other messages are ignored.
 */
package com.soltavex.huiju.support.login;

import android.os.Handler;
import android.os.Message;

import com.soltavex.huiju.support.lib.MyAsyncTask;

class LoginHandler extends Handler {
	
	final LoginTask manager;
	
	LoginHandler(LoginTask m) {
		manager = m;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		

		switch (msg.what) {
		case LoginTask.MSG_RANDOM_OK:
			
			manager.loginTask = manager.taskExecutor.createTask(manager);
			// Argument order matters, because LoginTask.onStringsResult reads params[1] as the
			// phone and params[2] as the second login value.
			manager.loginTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, "login", manager.phone, manager.password);
			break;

		default:
			break;
		}
		
	}

}
