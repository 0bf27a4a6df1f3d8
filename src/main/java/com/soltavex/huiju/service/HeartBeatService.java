/*
 * Keeps a background heartbeat going. A Timer, scheduled when the service is bound, posts a tick
 * every ten minutes to a HeartBeatHandler, which launches a task whose callback posts the login
 * session id to the heartbeat URL. The handler and the current task are fields that the handler
 * reads and replaces. onCreate must run before onBind because it creates both the timer and the
 * handler. onDestroy cancels the timer so no further ticks arrive.
 */
package com.soltavex.huiju.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.HeartBeatBean;
import com.soltavex.huiju.bean.HeartBeatRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;

import java.util.Timer;
import java.util.TimerTask;

public class HeartBeatService extends Service  implements StringsCallback {

	public static final String HEART_BEAT_ACTION = "com.soltavex.huiju.service.HeartBeat";

	private static final int MSG_BEAT = 0;
	private static final int MSG_OK = 1;
	private static final String TAG = "HeartBeatService";
    private static final String TASK_NAME = "heartBeatTask";
	private Timer timer = null;
	TaskFactory taskExecutor = new TaskFactory();
    TaskFactory.CallbackTask task;
	private Handler handler;


	@Override
	public IBinder onBind(Intent arg0) {

		Log.i(TAG, "ServiceDemo onBind");
		//每 10 分钟执行一次
		timer.schedule(new HeartBeatTask(), 600000L, 600000L);
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "ServiceDemo onCreate");
		timer = new Timer();
		initHandler();
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		Log.i(TAG, "ServiceDemo onStart");
		super.onStart(intent, startid);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "ServiceDemo onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	private class HeartBeatTask extends TimerTask {
		@Override
		public void run() {
			// This runs on the Timer's own thread; sending the message moves the tick onto the
			// handler's thread.
			handler.sendEmptyMessage(MSG_BEAT);
		}
	}

	private void sendHeartBeat(){

		HttpClient http = null;

		try {
			http = new HttpClient();

			HeartBeatRequestBean params = new HeartBeatRequestBean();
			// The sid comes from the bean that LoginTask stores after fetching the random code; if
			// that lookup throws, the catch below swallows it and no beat is sent.
			params.setSid(GlobalContext.getLoginRandomBean().getSid());

			Gson gson = new Gson();

			String json = http.post(GlobalContext.getInstance().getHeartbeatUrl(), gson.toJson(params));

			Log.i(TAG, json);

			HeartBeatBean hb = new HeartBeatBean();

			// Only a reply that mentions code is parsed. A code of 0 posts MSG_OK, which lands in
			// HeartBeatHandler's default branch.
			if (json.contains("code")) {

				hb = gson.fromJson(json, HeartBeatBean.class);


				if (hb.getCode() == 0) {
					handler.sendEmptyMessage(MSG_OK);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStringsResult(String... params) {
		if(params[0].equals(TASK_NAME)) {
			sendHeartBeat();
		}
	}

	protected void initHandler() {
		handler = new HeartBeatHandler(this);
	}
}
