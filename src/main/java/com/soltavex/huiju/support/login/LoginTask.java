/*
 * Runs a two-step login. start launches a task whose callback fetches a random code and session
 * id. A handler message then triggers a second task that posts the phone, the password value and
 * that sid to the login URL. Results reach the caller only through LoginCallback: 1 means success,
 * and 100 means failure with a message. The random bean and the handler are shared between the two
 * steps, so the random step must succeed before the login step runs.
 */
package com.soltavex.huiju.support.login;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.GPSBean;
import com.soltavex.huiju.bean.LoginBean;
import com.soltavex.huiju.bean.LoginPostBean;
import com.soltavex.huiju.bean.LoginRandomBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;

public class LoginTask implements StringsCallback {

	private static final String TAG = "Login";

	TaskFactory taskExecutor = new TaskFactory();

	private static final String TASK_GET_RANDOM = "get_random";

	private static final String TASK_LOGIN = "login";

	private TaskFactory.CallbackTask randomTask;
	
	TaskFactory.CallbackTask loginTask;

	public static final int MSG_RANDOM_OK = 0;

	public static final int MSG_LOGIN_OK = 1;

	private LoginRandomBean randomBean;

	private LoginBean loginBean;

	private Handler handler;

	String phone = "";

	String password = "";

	private LoginCallback callback;

	/**
	 * The handler is created here, so this object must be built on a thread with a Looper;
	 * messages are then handled on that thread.
	 */
	public LoginTask(String p, String pass, LoginCallback cb) {
		phone = p;
		password = pass;
		callback = cb;

		initHandler();
	}

	public void start() {
		randomTask = taskExecutor.createTask(this);
		randomTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, TASK_GET_RANDOM);
	}

	private void fetchRandomCode() {
		// Debug mode skips the network and parses a fixed reply; unlike the real path, it does not
		// store the bean in GlobalContext.
		if (GlobalContext.debugMode) {
			String json = "{\"rand_verify\":128364,\"sid\":\"1d8efjd823\"}";

			if (json.contains("rand_verify")) {
				Gson gson = new Gson();
				randomBean = gson.fromJson(json, LoginRandomBean.class);

				Message msg = new Message();
				msg.what = MSG_RANDOM_OK;

				handler.sendMessage(msg);
			}

			return;
		}

		HttpClient http = new HttpClient();

		try {
			String json = http.post(GlobalContext.getInstance().getRandomUrl(), "");

			Log.d(TAG, json);

			// A reply without rand_verify, or any exception, ends the flow with code 100, and the
			// handler is never notified.
			if (json.contains("rand_verify")) {

				Gson gson = new Gson();
				randomBean = gson.fromJson(json, LoginRandomBean.class);

				// save into common data manager
				GlobalContext.setLoginRandomBean(randomBean);

				handler.sendEmptyMessage(MSG_RANDOM_OK);
			} else {
				callback.onResult(100, GlobalContext.getInstance().getString(R.string.login_failed));
			}
		} catch (Exception e) {

			callback.onResult(100, GlobalContext.getInstance().getString(R.string.login_failed) + ":" + e.getMessage());
		}

	}

	private void performLogin(String phone, String encrypted) {
		if (GlobalContext.debugMode) {
			Message msg = new Message();
			msg.what = MSG_LOGIN_OK;

			handler.sendMessage(msg);

			return;
		}

		try {
			HttpClient http = new HttpClient();

			LoginPostBean params = new LoginPostBean();
			params.setPhone(phone);
			params.setEncrypted(encrypted);
			// randomBean must already be set by fetchRandomCode, so the session id from step one
			// is sent along with the credentials.
			params.setSid(randomBean.getSid());

			// The position is always sent as 0,0.
			GPSBean gps = new GPSBean(0.0F, 0.0F);

			params.setGps(gps);

			Gson gson = new Gson();

			String json = http.post(GlobalContext.getInstance().getLoginUrl(), gson.toJson(params));

			Log.i(TAG, json);

			// Only a reply containing username is parsed. Code 0 stores the bean globally and
			// reports 1; any other code reports its failinfo text with 100.
			if (json.contains("username")) {

				loginBean = gson.fromJson(json, LoginBean.class);


				if (loginBean.getCode() == 0) {
					// save into common data manager
					GlobalContext.setLoginBean(loginBean);

					callback.onResult(1, null);
				} else {
					callback.onResult(100, loginBean.getFailinfo());
				}

			} else {
				callback.onResult(100, GlobalContext.getInstance().getString(R.string.login_failed));
			}

		} catch (Exception e) {
			callback.onResult(100, GlobalContext.getInstance().getString(R.string.login_failed) + ":" + e.getMessage());
		}

	}

	@Override
	public void onStringsResult(String... params) {
		// An empty call is ignored; the login branch needs at least three parameters.
		if (params.length < 1) {
			return;
		}

		if (params[0].equals(TASK_GET_RANDOM)) {
			fetchRandomCode();
		} else if (params[0].equals(TASK_LOGIN)) {
			performLogin(params[1], params[2]);
		}
	}

	public interface LoginCallback {
		public void onResult(int code, String msg);

	}

	protected void initHandler() {
		handler = new LoginHandler(this);
	}
}
