/*
 * Shows one signup item passed as the Serializable extra "data", loads its detail and lets the
 * user sign up or cancel. onCreate starts the detail task. Both the detail task and the submit
 * task call back onStringsResult with their tags, which runs getDetail or submitDetail; these post
 * to the server and report only through messages to a SignupDetailHandler. The parsed detail is
 * kept in a field for loadDetail, which fills the views from it and from signupItem.
 */
package com.soltavex.huiju.modules.signup.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoDetailRequestBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.signup.bean.SignupBean;
import com.soltavex.huiju.modules.signup.bean.SignupRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseActivity;

public class SignupDetailActivity extends BaseActivity
		implements StringsCallback {
	private static final String TAG = "SignupDetailActivity";
	/**
	 * Task tags compared in onStringsResult to choose between getDetail and submitDetail.
	 */
	private static final String TASK_GET_DETAIL = "getSignupDetail";
	private static final String TASK_POST_SIGNUP = "postSignup";

	/**
	 * Success codes sent to the handler; failures are sent as what 100 with a text in obj.
	 */
	private static final int MSG_LOADED = 0;
	private static final int MSG_SIGNUP_OK = 1;

	// 选中对象的bean
	InfoListBean signupItem;

	private RelativeLayout waitCover;
	private TextView waitContent;

	private TextView signupTitleView;
	private TextView abstractView;
	private TextView maxView;
	private TextView beginView;
	private TextView endView;
	private TextView signupButton;

	// handler
	private Handler handler;
	private TaskFactory taskManager = new TaskFactory();
	private TaskFactory.CallbackTask detailTask;
	private TaskFactory.CallbackTask signupTask;
	/**
	 * Set by getDetail whenever a reply parses, even one with a nonzero code; loadDetail reads it.
	 */
	private InfoDetailBean detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The item must be read before initView, which reads its state to label the button.
		signupItem = (InfoListBean)getIntent().getSerializableExtra("data");

		initHandler();
		initView();
		showWaitCover(true, getString(R.string.wait_signup_detail));
		getSignupDetail();
	}

	/**
	 * Cancels any earlier detail task, then starts one tagged TASK_GET_DETAIL.
	 */
	private void getSignupDetail() {
		if (detailTask != null) {
			detailTask.cancel(true);
			detailTask = null;
		}

		detailTask = taskManager.createTask(this);
		detailTask.executeOnExecutor(MyAsyncTask.EXECUTOR, TASK_GET_DETAIL);
	}

	/**
	 * Cancels any earlier submit task, then starts one tagged TASK_POST_SIGNUP, which reaches
	 * submitDetail through onStringsResult.
	 */
	final void submitSignup() {
		if (signupTask != null) {
			signupTask.cancel(true);
			signupTask = null;
		}

		signupTask = taskManager.createTask(this);
		signupTask.executeOnExecutor(MyAsyncTask.EXECUTOR, TASK_POST_SIGNUP);
	}

	/**
	 * A null content keeps the previous text; isShow switches the cover between VISIBLE and GONE.
	 */
	void showWaitCover(boolean isShow, String content) {
		if (content != null) {
			waitContent.setText(content);
		}

		if (isShow) {
			waitCover.setVisibility(View.VISIBLE);
		} else {
			waitCover.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		LayoutInflater.from(this).inflate(R.layout.signup_detail, rootView);

		setTopBarColor(getResources().getColor(R.color.signup_color), "6");

		titleView.setText(getString(R.string.sign_up));
		titleView.setTextColor(getResources().getColor(R.color.white));

		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new SignupDetailBackClickListener(this));

		rightButton.setVisibility(View.VISIBLE);
		// The right button gets its own click listener, separate from the signup button's.
		rightButton.setOnClickListener(new SignupDetailCancelClickListener(this));

		signupTitleView = (TextView)findViewById(R.id.signup_title);
		abstractView = (TextView)findViewById(R.id.signup_detail);
		maxView = (TextView)findViewById(R.id.signup_max);
		beginView = (TextView)findViewById(R.id.signup_begintime);
		endView = (TextView)findViewById(R.id.signup_endtime);
		signupButton = (TextView)findViewById(R.id.signup_btn);

		// 状态 3 表示已报名
		if (signupItem.getState() == 3) {
			signupButton.setText(getString(R.string.cancel_sign_up_btn_desc));
		} else {
			signupButton.setText(getString(R.string.sign_up_btn_desc));
		}

		signupButton.setOnClickListener(new SignupDetailPostClickListener(this));

		waitCover = (RelativeLayout)findViewById(R.id.wait_cover);
		waitContent = (TextView)findViewById(R.id.wait_content_tv);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * A null item sends what 100 with a fixed text. Otherwise it posts catalog "6", the item id
	 * and the session sid. Code 0 sends MSG_LOADED; any other code, a reply without "code" or an
	 * exception sends what 100 with the failed string resource, ':' and the reason.
	 */
	private void getDetail() {
		if (signupItem == null) {
			Message msg = new Message();

			msg.what = 100;
			msg.obj = "The signup object is null";

			handler.sendMessage(msg);
		} else {
			try {
				HttpClient httpClient = new HttpClient();
				InfoDetailRequestBean data = new InfoDetailRequestBean();

				data.setCatalog("6");
				data.setId(signupItem.getId());
				data.setSid(GlobalContext.getLoginRandomBean().getSid());

				Gson gson = new Gson();
				String responseJson = httpClient.post(GlobalContext.getInstance().getInfoDetailUrl(),
						gson.toJson(data));

				Log.i(TAG, responseJson);

				// Only a reply containing the substring "code" is parsed; anything else is
				// reported as invalid data.
				if (responseJson.contains("code")) {
					detail = gson.fromJson(responseJson, InfoDetailBean.class);
					Log.i(TAG, gson.toJson(detail));

					if (detail.getCode() == 0) {
						handler.sendEmptyMessage(MSG_LOADED);
					} else {
						Message msg = new Message();

						msg.what = 100;
						msg.obj = getString(R.string.get_signup_detail_failed)
								+ ":" + detail.getFailinfo();

						handler.sendMessage(msg);
					}
				} else {
					// 返回的字符串信息有问题，不能解析和转换
					Message msg = new Message();

					msg.what = 100;
					msg.obj = getString(R.string.get_signup_detail_failed)
							+ ":data is invalid";

					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 发送失败消息
				Message msg = new Message();

				msg.what = 100;
				msg.obj = getString(R.string.get_signup_detail_failed)
						+ ":" + e.getMessage();

				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Toggles the item's signup: state 3 sends isSignup 0 and any other state sends 1. Code 0
	 * sends MSG_SIGNUP_OK, and every failure path sends what 100 with text, as in getDetail.
	 */
	private void submitDetail() {
		if (signupItem == null) {
			Message msg = new Message();

			msg.what = 100;
			msg.obj = "The signup object is null";

			handler.sendMessage(msg);
		} else {
			try {
				HttpClient httpClient = new HttpClient();
				SignupRequestBean data = new SignupRequestBean();

				data.setId(signupItem.getId());
				data.setSid(GlobalContext.getLoginRandomBean().getSid());

				if (signupItem.getState() == 3) {
					// 取消报名
					data.setIsSignup(0);
				} else {
					// 提交报名
					data.setIsSignup(1);
				}

				Gson gson = new Gson();
				String responseJson = httpClient.post(GlobalContext.getInstance().getSignupUrl(),
						gson.toJson(data));

				Log.i(TAG, responseJson);

				SignupBean postSignupDetail = new SignupBean();

				if (responseJson.contains("code")) {
					postSignupDetail = gson.fromJson(responseJson, SignupBean.class);
					Log.i(TAG, gson.toJson(postSignupDetail));

					if (postSignupDetail.getCode() == 0) {
						handler.sendEmptyMessage(MSG_SIGNUP_OK);
					} else {
						Message msg = new Message();

						msg.what = 100;
						msg.obj = getString(R.string.post_signup_failed)
								+ ":" + postSignupDetail.getFailinfo();

						handler.sendMessage(msg);
					}
				} else {
					// 返回的字符串信息有问题，不能解析和转换
					Message msg = new Message();

					msg.what = 100;
					msg.obj = getString(R.string.post_signup_failed)
							+ ":data is invalid";

					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 发送失败消息
				Message msg = new Message();

				msg.what = 100;
				msg.obj = getString(R.string.post_signup_failed)
						+ ":" + e.getMessage();

				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onStringsResult(String... params) {
		// Calls with no params or with an unknown tag do nothing.
		if (params.length >= 1) {
			if (params[0].equals(TASK_GET_DETAIL)) {
				getDetail();
			} else if (params[0].equals(TASK_POST_SIGNUP)) {
				submitDetail();
			}
		}
	}

	/**
	 * Does nothing until a detail has been parsed. The title and abstract come from the list item,
	 * and the rest from detail; the maximum is turned into text by concatenation, so 50 becomes
	 * "50".
	 */
	final void loadDetail() {
		if (detail != null) {
			signupTitleView.setText(signupItem.getTitle());
			abstractView.setText(signupItem.getAbstracts());
			maxView.setText("" + detail.getMaxSignup());
			beginView.setText(detail.getStarttime());
			endView.setText(detail.getEndtime());
		}
	}

	@SuppressLint("HandlerLeak")
	protected void initHandler() {
		handler = new SignupDetailHandler(this);
	}
}
