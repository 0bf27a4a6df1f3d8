/*
 * Binds the signup list rows and submits a signup for a tapped row. getView binds each
 * InfoListBean and, for rows not in state 3, attaches a SignupItemClickListener that sets
 * selectedItem and calls startSignupTask. The task calls back onStringsResult with its tag, which
 * runs submitSignup. That method posts to the server and reports the outcome only as messages to a
 * SignupHandler, which updates the row, the wait cover and a toast.
 */
package com.soltavex.huiju.modules.signup.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.signup.bean.SignupBean;
import com.soltavex.huiju.modules.signup.bean.SignupRequestBean;
import com.soltavex.huiju.modules.signup.ui.SignupActivity;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;

import java.util.ArrayList;

public class SignupListAdapter extends BaseAdapter
		implements StringsCallback {
	private static final String TAG = "SignupListAdapter";
	/**
	 * Tag passed to the task and checked in onStringsResult to route the callback to submitSignup.
	 */
	private static final String POST_SIGNUP_TASK = "postSignup";
	/**
	 * SignupHandler's case 1 reacts to this code by setting the selected item to state 3.
	 */
	private static final int MSG_SIGNUP_OK = 1;

	private TaskFactory taskManager = new TaskFactory();
	private LayoutInflater inflater;
	/**
	 * Package-private so SignupHandler can call showWaitCover and getString on it.
	 */
	SignupActivity activity;
	private ArrayList<InfoListBean> items;
	private Handler handler;
	private TaskFactory.CallbackTask signupTask;
	/**
	 * Item the pending signup applies to. SignupItemClickListener sets it before the task starts,
	 * and submitSignup and SignupHandler's success case read it.
	 */
	InfoListBean selectedItem;

	public SignupListAdapter(SignupActivity activity, ArrayList<InfoListBean> items) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.items = items;
		initHandler();
	}

	/**
	 * Cancels any earlier signup task and drops its reference, so only the newest task is kept,
	 * then starts a new one on MyAsyncTask.EXECUTOR with the signup tag.
	 */
	final void startSignupTask() {
		if (signupTask != null) {
			signupTask.cancel(true);
			signupTask = null;
		}

		signupTask = taskManager.createTask(this);
		signupTask.executeOnExecutor(MyAsyncTask.EXECUTOR, POST_SIGNUP_TASK);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		if (items == null || items.size() == 0) {
			return 0;
		}

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InfoListBean item = items.get(position);
		ViewHolder holder = null;

		// New rows inflate the layout and cache their three views in a ViewHolder set as the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.signup_item, null);

			if (convertView != null) {
				holder = new ViewHolder();

				holder.title = (TextView)convertView.findViewById(R.id.signup_title);
				holder.time = (TextView)convertView.findViewById(R.id.signup_time);
				holder.stateImg = (TextView)convertView.findViewById(R.id.signup_state_img);

				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		holder.title.setText(item.getTitle());
		holder.time.setText(item.getPublishtime());

		// 状态 3 表示已报名，不能再点击
		if (item.getState() != 3) {
			holder.stateImg.setEnabled(true);
			holder.stateImg.setOnClickListener(new SignupItemClickListener(this, item));
		} else {
			holder.stateImg.setEnabled(false);
		}
		return convertView;
	}

	/**
	 * Sends isSignup 1 for selectedItem with the session sid as JSON. A null selection, a reply
	 * without "code", a nonzero code or any exception each send what 100 with a text, formed as
	 * the failed string resource, ':' and the reason. Code 0 sends MSG_SIGNUP_OK.
	 */
	private void submitSignup() {
		if (selectedItem == null) {
			Message msg = new Message();

			msg.what = 100;
			msg.obj = "The signup object is null";

			handler.sendMessage(msg);
		} else {
			try {
				HttpClient httpClient = new HttpClient();
				SignupRequestBean data = new SignupRequestBean();

				data.setId(selectedItem.getId());
				data.setSid(GlobalContext.getLoginRandomBean().getSid());
				data.setIsSignup(1);

				Gson gson = new Gson();
				String responseJson = httpClient.post(GlobalContext.getInstance().getSignupUrl(),
						gson.toJson(data));

				Log.i(TAG, responseJson);

				SignupBean postSignupDetail = new SignupBean();

				// Only a reply containing the substring "code" is handed to Gson; anything else is
				// reported as invalid data.
				if (responseJson.contains("code")) {
					postSignupDetail = gson.fromJson(responseJson, SignupBean.class);
					Log.i(TAG, gson.toJson(postSignupDetail));

					if (postSignupDetail.getCode() == 0) {
						handler.sendEmptyMessage(MSG_SIGNUP_OK);
					} else {
						Message msg = new Message();

						msg.what = 100;
						msg.obj = activity.getString(R.string.post_signup_failed)
								+ ":" + postSignupDetail.getFailinfo();

						handler.sendMessage(msg);
					}
				} else {
					// 返回的字符串信息有问题，不能解析和转换
					Message msg = new Message();

					msg.what = 100;
					msg.obj = activity.getString(R.string.post_signup_failed)
							+ ":data is invalid";

					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 发送失败消息
				Message msg = new Message();

				msg.what = 100;
				msg.obj = activity.getString(R.string.post_signup_failed)
						+ ":" + e.getMessage();

				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onStringsResult(String... params) {
		// Calls with no params or with another tag are ignored.
		if (params.length >= 1 && params[0].equals(POST_SIGNUP_TASK)) {
			submitSignup();
		}
	}

	private final class ViewHolder {
		public TextView title;
		public TextView time;
		public TextView stateImg;
	}

	/**
	 * Called from the constructor, so the handler exists before any task can report.
	 */
	protected void initHandler() {
		handler = new SignupHandler(this);
	}

}
