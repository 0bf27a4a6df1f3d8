/*
 * Receives the result of the chat login. On success it posts ChatLoadRunnable to the UI thread to
 * load groups and conversations, a failure is only logged, and progress reports are ignored.
 */
package com.soltavex.huiju.modules.main.ui;

import android.util.Log;

import com.easemob.EMCallBack;

/*
 * 登陆聊天服务器的回调
 *
 */
class LoginCallback implements EMCallBack {
	final MainActivity activity;

	//构造函数
	LoginCallback(MainActivity activity) {
		this.activity = activity;
	}

	//登陆成功
	public void onSuccess() {
		activity.runOnUiThread(new ChatLoadRunnable(this));
	}

	//进度提示
	@Override
	public void onProgress(int progress, String status) {
	}

	//登陆失败
	@Override
	public void onError(int code, String message) {
		Log.i("MainActivity", "登陆聊天服务器失败！");
	}
}
