/*
 * A service connection that only logs connect and disconnect events at verbose level. It keeps the
 * activity reference but touches neither the activity nor the binder.
 */
package com.soltavex.huiju.modules.main.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class LoggingServiceConnection implements ServiceConnection {
	final MainActivity activity;

	LoggingServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName name,
			IBinder binder) {
		Log.v("MainActivity", "onServiceConnected");
	}

	public void onServiceDisconnected(ComponentName name) {
		Log.v("MainActivity", "onServiceDisconnected");
	}
}
