/*
 * Lists signup items for catalog "6", with pull-to-refresh at both ends and a popup that filters
 * by info type. onCreate starts two tasks, one loading the list from the top and one loading the
 * types. Each task calls back onStringsResult with its tag, which runs the HTTP request and
 * reports results only as messages to the handler. loadInfoList merges a loaded page into
 * infoList, which the adapter reads by reference, and initFilter builds the type popup from
 * infoTypes.
 */
package com.soltavex.huiju.modules.signup.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.bean.InfoListRequestBean;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.bean.InfoTypeRequestBean;
import com.soltavex.huiju.modules.signup.adapter.SignupListAdapter;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseActivity;

import java.util.ArrayList;

public class SignupActivity extends BaseActivity
		implements StringsCallback {

	private static final String TAG = "SignupActivity";

	/**
	 * Task tags; onStringsResult compares params[0] against them to pick the request to run.
	 */
	private static final String TASK_GET_SIGNUP = "getSignupTask";
	private static final String TASK_GET_INFO_TYPE = "getInfoTypeTask";

	/**
	 * List positions: TOP restarts from offset 0 and clears the list, BOTTOM appends after the
	 * items already held.
	 */
	private static final String TOP = "top";
	private static final String BOTTOM = "bottom";

	/**
	 * Message codes sent to the handler; failures are sent as what 100 with a text in obj.
	 */
	private static final int MSG_LIST_LOADED = 0;
	private static final int MSG_NO_MORE_DATA = 1;
	private static final int MSG_TYPES_LOADED = 3;

	private static final int MSG_RETRY = 1;

	// handler
	private Handler handler;
	private TaskFactory taskManager = new TaskFactory();
	private TaskFactory.CallbackTask signupTask;
	private TaskFactory.CallbackTask infoTypeTask;

	// 报名列表适配器
	private SignupListAdapter adapter;

	// 信息数据
	ArrayList<InfoListBean> infoList = new ArrayList<InfoListBean>();

	// 信息分类类型
	private ArrayList<InfoTypeBean> infoTypes = new ArrayList<InfoTypeBean>();

	// 选中对象的bean
	InfoListBean signupItem;

	private String filterKeyword;
	private String filterRegion;
	private String filterSort;

	// ListView 元素加载状态
	boolean isLoading = false;
	// 当前listView中有多少数据
	private int listOffset = 0;

	/**
	 * Type filter sent with each list request. It starts empty, the same id that fetchInfoType
	 * gives the all-types entry.
	 */
	String typeId = "";

	private RelativeLayout waitCover;
	private TextView waitContent;

	PullToRefreshListView listView;
	private ListView refreshableList;
	PopupWindow filterPopup;

	private LinearLayout typeContainer;
	private ScrollView typeScroll;

	private RelativeLayout emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handler and the views are set up before the tasks start, since results are posted to
		// the handler and applied to these views.
		initHandler();
		initView();
		getSignupList(TOP);
		getInfoType();

		// The cover stays visible until something calls showWaitCover(false, ...).
		showWaitCover(true, getString(R.string.wait_signup_list));
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// The screen layout is inflated into rootView, the content container from BaseActivity.
		LayoutInflater.from(this).inflate(R.layout.signup, rootView);

		setTopBarColor(getResources().getColor(R.color.signup_color), "6");

		titleView.setText(getString(R.string.sign_up));
		titleView.setTextColor(getResources().getColor(R.color.white));

		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new SignupBackClickListener(this));

		setRightImage(R.drawable.info_filter);
		rightButton.setOnClickListener(new PopupShowClickListener(this));

		waitCover = (RelativeLayout)findViewById(R.id.wait_cover);
		waitContent = (TextView)findViewById(R.id.wait_content_tv);

		emptyView = (RelativeLayout) findViewById(R.id.content_none);

		listView = (PullToRefreshListView)findViewById(R.id.signup_list);
		refreshableList = listView.getRefreshableView();
		// The adapter is given the infoList object itself, so loadInfoList's changes show after
		// notifyDataSetChanged.
		adapter = new SignupListAdapter(this, infoList);
		refreshableList.setAdapter(adapter);

		// 设置加载与刷新
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullRefreshListener(this));
		refreshableList.setOnItemClickListener(new InfoListItemClickListener(this));

		initInfoFilterPopup();
	}

	/**
	 * Cancels any earlier list task, then starts one whose params are the tag and position;
	 * onStringsResult passes params[1] on to getInfoList.
	 */
	void getSignupList(String position) {
		if (signupTask != null) {
			signupTask.cancel(true);
			signupTask = null;
		}

		signupTask = taskManager.createTask(this);
		signupTask.executeOnExecutor(MyAsyncTask.EXECUTOR, TASK_GET_SIGNUP, position);
	}

	/**
	 * Same cancel-and-restart pattern for the type request, routed to fetchInfoType.
	 */
	private void getInfoType() {
		if (infoTypeTask != null) {
			infoTypeTask.cancel(true);
			infoTypeTask = null;
		}

		infoTypeTask = taskManager.createTask(this);
		infoTypeTask.executeOnExecutor(MyAsyncTask.EXECUTOR, TASK_GET_INFO_TYPE);
	}

	@SuppressWarnings("deprecation")
	private void initInfoFilterPopup() {
		LinearLayout view = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.info_filter_pop, null);

		filterPopup = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		filterPopup.setOutsideTouchable(true);
		// ColorDrawable(0) is fully transparent, so the popup gets a background without a visible
		// fill.
		ColorDrawable dw = new ColorDrawable(0);
		filterPopup.setBackgroundDrawable(dw);
		filterPopup.setFocusable(true);

		typeContainer = (LinearLayout) view.findViewById(R.id.info_type_container);
		typeScroll = (ScrollView) view.findViewById(R.id.type_scroll);
	}

	/**
	 * A null content keeps the previous text; isShow switches the cover between VISIBLE and GONE.
	 * It is public because the adapter package calls it.
	 */
	public void showWaitCover(boolean isShow, String content) {
		if (content != null) {
			waitContent.setText(content);
		}

		if (isShow) {
			waitCover.setVisibility(View.VISIBLE);
		} else {
			waitCover.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on request 1 returning result 100. A missing "signup" extra yields 255 and
		// reloads the whole list from the top. Any other value is copied onto signupItem and the
		// rows are redrawn.
		if ((requestCode == 1) && (resultCode == 100)) {
			int state = data.getIntExtra("signup", 255);

			if (state == 255) {
				// 刷新数据
				getSignupList(TOP);
			} else {
				signupItem.setState(state);
				adapter.notifyDataSetChanged();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * In debug mode, no request is made and only message 101 is sent. Otherwise the offset is 0
	 * for TOP and the current size for BOTTOM; for example, with 32 items held, a bottom pull asks
	 * for begin 32, limit 16.
	 */
	private void getInfoList(String position) {
		if (GlobalContext.debugMode) {
			handler.sendEmptyMessage(101);
		} else {
			if (position.equals(TOP)) {
				listOffset =0;
			} else {
				listOffset = infoList.size();
			}

			try {
				HttpClient httpClient = new HttpClient();
				InfoListRequestBean data = new InfoListRequestBean();

				data.setBegin(listOffset);
				data.setCatalog("6");
				data.setLimit(16);
				data.setSid(GlobalContext.getLoginRandomBean().getSid());
				data.setType(typeId);

				Gson gson = new Gson();
				String responseJson = httpClient.post(GlobalContext.getInstance().getInfoListUrl(),
						gson.toJson(data));

				Log.i(TAG, responseJson);

				InfoListBean infoListBean = new InfoListBean();
				// Only a reply containing the substring "code" is parsed; anything else is
				// reported as invalid data.
				if (responseJson.contains("code")) {
					infoListBean = gson.fromJson(responseJson, InfoListBean.class);

					if (infoListBean.getCode() == 0) {
						ArrayList<InfoListBean> list = infoListBean.getData();

						// An empty or null page means no more data only for BOTTOM. An empty TOP
						// page still goes out as a list load, so loadInfoList clears the list and
						// shows the empty view.
						if (position.equals(BOTTOM)
								&& (list == null || list.size() == 0)) {
							// 不再加载数据
							handler.sendEmptyMessage(MSG_NO_MORE_DATA);
						} else {
							// 发送列表数据
							Message msg = new Message();

							msg.what = MSG_LIST_LOADED;
							msg.obj = list;

							// The position travels in the Bundle so loadInfoList knows whether to
							// clear before merging.
							Bundle bd = new Bundle();
							bd.putString(POSITION_KEY, position);

							msg.setData(bd);
							handler.sendMessage(msg);
						}
					} else {
						// 返回的错误代码，显示错误信息
						Message msg = new Message();

						msg.what = 100;
						msg.obj = getString(R.string.wait_signup_list_failed)
								+ ";" + infoListBean.getFailinfo();

						handler.sendMessage(msg);
					}
				} else {
					// 返回的字符串信息有问题，不能解析和转换
					Message msg = new Message();

					msg.what = 100;
					msg.obj = getString(R.string.wait_signup_list_failed)
							+ ":data is invalid";

					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 发送失败消息
				Message msg = new Message();

				msg.what = 100;
				msg.obj = getString(R.string.wait_signup_list_failed)
						+ ":" + e.getMessage();

				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * TOP clears infoList before merging. Items are added only when infoList.contains is false,
	 * which relies on InfoListBean's equals. The empty view is shown when the list ends up with no
	 * items.
	 */
	void loadInfoList(ArrayList<InfoListBean> list, Bundle params) {
		String position = params.getString(POSITION_KEY);

		if (position.equals(TOP)) {
			// 顶部刷新，要先清空list表
			infoList.clear();
			// 刷新需要的话，也要清空适配器
			adapter.notifyDataSetChanged();
		}

		if (list != null) {
			for (InfoListBean item : list) {
				if (infoList.contains(item)) {
					continue;
				} else {
					infoList.add(item);
				}
			}
		}

		adapter.notifyDataSetChanged();

		if (infoList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	// 获取资讯类型
	private void fetchInfoType() {
		if (GlobalContext.debugMode) {
			handler.sendEmptyMessage(101);
		} else {
			try {
				HttpClient httpClient = new HttpClient();
				InfoTypeRequestBean data = new InfoTypeRequestBean();

				data.setSid(GlobalContext.getLoginRandomBean().getSid());
				data.setCatalog("6");

				Gson gson = new Gson();
				String responseJson = httpClient.post(GlobalContext.getInstance().getTypeUrl(),
						gson.toJson(data));

				Log.i(TAG, responseJson);

				InfoTypeBean infoTypeBean = new InfoTypeBean();
				if (responseJson.contains("code")) {
					infoTypeBean = gson.fromJson(responseJson, InfoTypeBean.class);

					if (infoTypeBean.getCode() == 0) {
						InfoTypeBean allTypeItem = new InfoTypeBean();
						allTypeItem.setId("");
						allTypeItem.setName(getResources().getString(R.string.notify_type_all));
						infoTypes.add(allTypeItem);

						for (InfoTypeBean item : infoTypeBean.getTypes()) {
							infoTypes.add(item);
						}

						handler.sendEmptyMessage(MSG_TYPES_LOADED);
					} else {
						// 返回的错误代码，显示错误信息
						Message msg = new Message();

						msg.what = 100;
						msg.obj = getString(R.string.get_signup_type_failed)
								+ ":" + infoTypeBean.getFailinfo();

						handler.sendMessage(msg);
					}
				} else {
					// 返回的字符串信息有问题，不能解析和转换
					Message msg = new Message();

					msg.what = 100;
					msg.obj = getString(R.string.get_signup_type_failed)
							+ ":data is invalid";

					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 发送失败消息
				Message msg = new Message();

				msg.what = 100;
				msg.obj = getString(R.string.get_signup_type_failed)
						+ ":" + e.getMessage();

				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * With no types, the filter button is hidden. Otherwise the container is emptied before
	 * rebuilding, so entries are not doubled. Each type gets a row whose click listener holds that
	 * type's bean.
	 */
	final void initFilter() {
		if (infoTypes == null || infoTypes.size() == 0) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);

			typeContainer.removeAllViews();

			// With more than 6 types, the scroll view height is fixed at 258dp converted to
			// pixels, so the rest scroll; with 6 or fewer it keeps its layout height.
			if (infoTypes.size() > 6) {
				// 需要显示滚动条
				ViewGroup.LayoutParams params = typeScroll.getLayoutParams();
				params.height = DensityUtil.dipToPx(258);
				typeScroll.setLayoutParams(params);
			}

			for (InfoTypeBean info : infoTypes) {
				RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
						.inflate(R.layout.info_filter_pop_item, null);

				TextView tv = (TextView) layout.findViewById(R.id.info_type_name);
				tv.setText(info.getName());

				typeContainer.addView(layout);

				tv.setOnClickListener(new InfoTypeClickListener(this, info));
			}
		}
	}

	/**
	 * params[0] selects the request. For the list task, params[1] is the position that
	 * getSignupList passed in.
	 */
	@Override
	public void onStringsResult(String... params) {
		if (params.length >= 1) {
			if (params[0].equals(TASK_GET_SIGNUP)) {
				getInfoList(params[1]);
			} else if (params[0].equals(TASK_GET_INFO_TYPE)) {
				fetchInfoType();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	protected void initHandler() {
		handler = new SignupHandler(this);
	}
}
