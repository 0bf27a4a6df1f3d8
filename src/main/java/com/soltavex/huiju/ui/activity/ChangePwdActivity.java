/*
 * Changes the user's password. modify_pwd checks that the two new-password fields are non-empty
 * and equal, then replaces the request task, shows the progress bar and starts a 5-second timeout.
 * When the task calls onStringsResult with the change_password tag, changePassword posts the
 * session id with the old and new passwords as JSON. It hands the outcome to the handler as a
 * message: what 0 carries a success text and what 100 a failure text. onPasswordChanged stops the
 * timer, shows a toast and closes the screen.
 */
package com.soltavex.huiju.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.ChangePasswordBean;
import com.soltavex.huiju.bean.base.BaseResult;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;

import java.util.Timer;

/**
 * 修改密码界面
 * 
 */
public class ChangePwdActivity extends BaseActivity implements StringsCallback {

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText repasswordEdit;

	private ProgressBar progressBar;

	private SharedPreferences prefs;

	private static final String TAG = "ChPwd";
	/**
	 * Tag passed to the task, and compared in onStringsResult to choose which work to run.
	 */
	private static String changePasswordTag = "change_password";
	private Timer timer;
	/**
	 * Mirrors the progress bar's visibility; only setLoadingState writes it.
	 */
	boolean loading = false;

	private TaskFactory requestManager = new TaskFactory();
	private TaskFactory.CallbackTask requestTask;
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews inflates the layout and finds the fields before initHandler creates the
		// handler that changePassword posts to.
		initViews();
		initHandler();
		initRequest();
	}

	private void initRequest() {
		// Created once up front, so modify_pwd always has a task to cancel.
		requestTask = requestManager.createTask(this);
	}

	private void initViews() {

		LayoutInflater.from(this).inflate(R.layout.chpwd, rootView);
		titleView.setText(getString(R.string.change_password));
		oldPasswordEdit = (EditText) findViewById(R.id.oldPasswordEditText);
		newPasswordEdit = (EditText) findViewById(R.id.newPasswordEditText);
		repasswordEdit = (EditText) findViewById(R.id.repasswordEditText);
		progressBar = (ProgressBar) findViewById(R.id.initdata_wait_progress2);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new ChangePwdBackListener(this));

	}

	public void modify_back(View v) {
		finish();
	}

	/**
	 * 修改密码 校验输入后发起修改请求，显示进度并启动计时器
	 */
	public void modify_pwd(View v) {
		if (validateInput()) {
			// Cancels the previous task, which may still be running from an earlier tap, then
			// replaces it with a freshly created one.
			requestTask.cancel(true);
			requestTask = null;
			requestTask = requestManager.createTask(this);
			requestTask
					.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR,
							changePasswordTag);
			setLoadingState(true, null);
			startTimer();
		}
	}

	private void changePassword() {
		try {
			HttpClient c = new HttpClient();
			ChangePasswordBean user = new ChangePasswordBean();
			user.setSid(GlobalContext.getLoginRandomBean().getSid());
			user.setEncrypted(oldPasswordEdit.getText().toString());
			user.setNewpass(newPasswordEdit.getText().toString());
			String responseString = c.post(GlobalContext.getInstance()
					.getChangePasswordUrl(),
					new Gson().toJson(user));
			Log.i(" changepassword", responseString);
			// A body containing "code" is parsed as BaseResult, and only code 0 sends a message. A
			// body without it is reported as invalid data. Any exception, including a failed
			// request or parse, sends what 100 with the exception message appended.
			if (responseString.contains("code")) {
				BaseResult result = new Gson()
						.fromJson(responseString, BaseResult.class);
				if (result.getCode() == 0) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = getString(R.string.change_password_success);
					handler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = 100;
				msg.obj = getString(R.string.change_password_failed)
						+ ":data is invalid";
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 100;
			msg.obj = getString(R.string.change_password_failed) + ":"
					+ e.getMessage();
			handler.sendMessage(msg);
		}
	}

	/**
	 * 验证用户输入的内容是否符合标准，新密码和确认密码是否一致，是否为空等
	 * 
	 * @return 是否通过验证
	 */
	private boolean validateInput() {
		boolean result = false;
		// Both values are trimmed for the check, so "abc " and "abc" count as equal and a field of
		// only spaces counts as empty. The old password is not checked here.
		String newpassword = newPasswordEdit.getText().toString().trim();
		String renewpassword = repasswordEdit.getText().toString().trim();

		if (newpassword.equals("") || renewpassword.equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (!newpassword.equals(renewpassword)) {
				Toast.makeText(this, "两次输入的密码必须相同", Toast.LENGTH_SHORT).show();
			} else {
				result = true;
			}
		}
		return result;
	}

	private void onPasswordChanged() {
		// Cancels and clears the pending timeout before closing, so a second call leaves the timer
		// alone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	protected void initHandler() {
		handler = new ChangePwdHandler(this);
	}

	private void startTimer() {
		// Each call creates a new Timer thread named ticktimer and schedules ChangePwdTimeoutTask
		// to run once after 5000 ms. onPasswordChanged is the place here that cancels it.
		timer = new Timer("ticktimer");
		ChangePwdTimeoutTask timeout = new ChangePwdTimeoutTask(this);
		timer.schedule(timeout, 5000L);
	}

	void setLoadingState(boolean loading, String text) {
		if (loading) {
			progressBar.setVisibility(View.VISIBLE);
			this.loading = true;
		} else {
			progressBar.setVisibility(View.GONE);
			this.loading = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStringsResult(String... responses) {
		// The length check guards an empty result before responses[0] is read; any other tag is
		// ignored.
		if (responses.length >= 1 && responses[0].equals(changePasswordTag))
			changePassword();
	}
}
