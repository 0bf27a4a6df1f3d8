/*
 * Shows a pull-to-refresh list of exams and a popup of exam types used as a filter. The exams come
 * from the info list service in pages of 16 with catalog "3". onCreate builds the handler, then
 * the views, then starts two CallbackTasks; onStringsResult dispatches on the first string to
 * loadExams or loadTypes. Those loaders run off the UI thread and only post messages to the
 * handler. updateList takes the page and bundle that loadExams packs into a MSG_DATA message, and
 * showTypes builds popup rows from typeList. examList is shared by the paging offset, updateList
 * and the adapter.
 */
package com.soltavex.huiju.modules.exam.ui;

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
import com.soltavex.huiju.modules.exam.adapter.ExamListAdapter;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.image.DateUtil;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Date;

public class ExamActivity extends BaseActivity implements StringsCallback {

	private static final String TAG = "ExamActivity";

	private static final String EXAM_TASK = "getExamTask";
	private static final String INFO_TYPE_TASK = "getInfoTypeTask";
	private static final String TOP = "top";
	private static final String BOTTOM = "bottom";
	/**
	 * Message codes posted by the loaders: MSG_DATA carries a page and its position, MSG_NO_MORE
	 * marks an empty bottom page, and MSG_TYPES_LOADED follows a filled typeList. Failures use 100
	 * with a text in obj, and debug mode uses 101.
	 */
	private static final int MSG_DATA = 0;
	private static final int MSG_NO_MORE = 1;
	private static final int MSG_TYPES_LOADED = 3;
	private ExamListAdapter examAdapter;
	private RelativeLayout waitCover;
	private TextView waitContent;
	TaskFactory taskFactory = new TaskFactory();
	TaskFactory.CallbackTask examTask;
	private TaskFactory.CallbackTask infoTypeTask;
	private RelativeLayout emptyView;

	ArrayList<InfoListBean> examList = new ArrayList<InfoListBean>();
	PullToRefreshListView examsList;
	private ListView listView;
	boolean loading = false;
	PopupWindow filterPopup;

	private ArrayList<InfoTypeBean> typeList = new ArrayList<InfoTypeBean>();
	private LinearLayout typeContainer;
	private int offset = 0;// 本次消息数的偏移
	private ScrollView typeScroll;
	/**
	 * Sent as the type of every list request; it starts equal to the id of the "all" entry that
	 * loadTypes puts first.
	 */
	String typeId = "";
	private String keyword;
	private String sortOrder;
	private String filterTitle;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handler must exist before startTasks, since both loaders post to it as soon as their
		// task runs, and the views must exist before showWaitCover touches them.
		initHandler();
		initViews();
		startTasks();

	}

	private void startTasks() {
		// Both requests run side by side on the pool; the exam task asks for the top page, which
		// resets the offset to 0.
		showWaitCover(true, getString(R.string.wait_exams_list));
		examTask = taskFactory.createTask(this);
		examTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR,
				new String[] { EXAM_TASK, TOP });
		infoTypeTask = taskFactory.createTask(this);
		infoTypeTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR,
				new String[] { INFO_TYPE_TASK });
	}

	private void initViews() {
		LayoutInflater.from(this).inflate(R.layout.exams, rootView);
		setTopBarColor(getResources().getColor(R.color.exam_color), "3");
		titleView.setText(getString(R.string.exams));
		titleView.setTextColor(getResources().getColor(R.color.white));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new ExamBackClickListener(this));
		setRightImage(R.drawable.info_filter);
		rightButton.setOnClickListener(new MoreMenuClickListener(this));
		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContent = (TextView) findViewById(R.id.wait_content_tv);
		emptyView = (RelativeLayout) findViewById(R.id.content_none);
		examsList = (PullToRefreshListView) findViewById(R.id.exams_list);
		listView = examsList.getRefreshableView();
		// In debug mode one sample item is put in the list, since loadExams then fetches nothing.
		if(GlobalContext.debugMode) {
			InfoListBean item = new InfoListBean("1", 0,
			"1", "/img/2.png", "考试测试", "摘要测试", DateUtil.formatDateTime(new Date()), 0, 0, 12,
			11);
			examList.add(item);
		}
		examAdapter = new ExamListAdapter(ExamActivity.this, examList);
		listView.setAdapter(examAdapter);
		// BOTH lets a pull from the top reload the first page and a pull from the bottom fetch the
		// next one.
		examsList.setMode(PullToRefreshBase.Mode.BOTH);
		examsList.setOnRefreshListener(new PullRefreshListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		initFilterPopup();
	}

	private void initFilterPopup() {
		LinearLayout popupView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.info_filter_pop, null);
		filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		filterPopup.setOutsideTouchable(true);
		// The colour has zero alpha, so the background is fully transparent; a PopupWindow needs
		// some background for outside touches to dismiss it.
		ColorDrawable cd = new ColorDrawable(0x000000);
		filterPopup.setBackgroundDrawable(cd);
		filterPopup.setFocusable(true);
		typeContainer = (LinearLayout) popupView
				.findViewById(R.id.info_type_container);
		typeScroll = (ScrollView) popupView.findViewById(R.id.type_scroll);
	}

	/**
	 * A null hint keeps the text already shown, so only the visibility changes.
	 */
	void showWaitCover(boolean wait, String hint) {
		if (hint != null) {
			waitContent.setText(hint);
		}
		if (wait) {
			waitCover.setVisibility(View.VISIBLE);
		} else {
			waitCover.setVisibility(View.GONE);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A result of 100 for request 1 cancels the current exam task and starts a new one for the
		// top page behind the wait cover.
		if (requestCode == 1 && resultCode == 100) {
			showWaitCover(true,
					getString(R.string.wait_exams_list));
			examTask.cancel(true);
			examTask = null;
			examTask = taskFactory.createTask(this);
			examTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR,
					new String[] { EXAM_TASK, TOP });

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Runs on a worker thread, so every outcome is posted to the handler rather than touching
	 * views here. In debug mode no request is made and message 101 is sent instead.
	 */
	private void loadExams(String position) {
		if(GlobalContext.debugMode) {
			handler.sendEmptyMessage(101);
		} else {
		// Paging is by count: a bottom load begins where the list ends, so 32 loaded items give
		// begin 32 with limit 16.
		if (position.equals(TOP)) {
			offset = 0;
		} else {
			offset = examList.size();
		}
		try {
			HttpClient client = new HttpClient();
			InfoListRequestBean requestBean = new InfoListRequestBean();// 请求实体bean

			requestBean.setBegin(offset);
			requestBean.setCatalog("3");
			requestBean.setLimit(16);
			requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
			requestBean.setType(typeId);

			String resultStr = client.post(
					GlobalContext.getInstance().getInfoListUrl(),
					new Gson().toJson(requestBean));
			Log.i(TAG, resultStr);
			InfoListBean dataBean = new InfoListBean();
			// Only a body that contains "data" somewhere is parsed; anything else is reported as
			// invalid without parsing.
			if (resultStr.contains("data")) {
				dataBean = new Gson().fromJson(resultStr,
						InfoListBean.class);
				if (dataBean.getCode() == 0) {// 服务器返回成功
					ArrayList<InfoListBean> data = dataBean.getData();
					// A missing or empty page counts as the end only when paging down; an empty
					// top page is still posted so updateList clears the list and shows the empty
					// view.
					if (position.equals(BOTTOM)
							&& (data == null || data.size() == 0)) {
						handler.sendEmptyMessage(MSG_NO_MORE);
					} else {
						// 发送消息更新页面
						Message msr = new Message();
						msr.what = MSG_DATA;
						msr.obj = data;
						Bundle bundle = new Bundle();
						bundle.putString(POSITION_KEY, position);
						msr.setData(bundle);
						handler.sendMessage(msr);
					}
				} else {// 服务器返回失败
					Message msr = new Message();
					msr.what = 100;
					msr.obj = getString(R.string.get_exams_failed);
					handler.sendMessage(msr);
				}
			} else {
				String errormsg = "data is invalid";
				Message msr = new Message();
				msr.what = 100;
				msr.obj = getString(R.string.get_exams_failed) + ":"
						+ errormsg;
				handler.sendMessage(msr);
			}
		} catch (Exception e) {
			// Any exception, from the post or from Gson, becomes the same code 100 message with
			// the exception text appended.
			e.printStackTrace();

			String errormsg = e.getMessage();
			Message msr = new Message();
			msr.what = 100;
			msr.obj = getString(R.string.get_exams_failed) + ":"
					+ errormsg;
			handler.sendMessage(msr);
		}
		}
	}

	/**
	 * A top page replaces examList and any other page is appended to it, after which the adapter
	 * and the empty view are refreshed.
	 */
	void updateList(ArrayList<InfoListBean> data, Bundle bundle) {
		// Requires POSITION_KEY in the bundle; without it getString returns null and this call
		// throws.
		if (bundle.getString(POSITION_KEY).equals(TOP)) {
			examList.clear();
			examAdapter.notifyDataSetChanged();
		}
		// Null data counts as an empty page, and beans that examList already contains by equals
		// are skipped, so a page overlapping earlier items adds only the new ones.
		for (InfoListBean bean : data != null ? data : new ArrayList<InfoListBean>()) {
			if (!examList.contains(bean)) {
				examList.add(bean);
			}
		}
		examAdapter.notifyDataSetChanged();
		// The empty view follows the merged list, not the page, so it shows only when nothing at
		// all is left, as after an empty top page.
		if (examList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on a worker thread like loadExams. On success typeList gains an "all" entry followed by
	 * the server's types, and MSG_TYPES_LOADED is posted; in debug mode it posts 101 and fetches
	 * nothing.
	 */
	private void loadTypes() {
		if (GlobalContext.debugMode) {
			handler.sendEmptyMessage(101);
			return;
		}
		try {
			HttpClient client = new HttpClient();
			InfoTypeRequestBean requestBean = new InfoTypeRequestBean();// 请求实体bean
			requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
			requestBean.setCatalog("3");
			String resultStr = client.post(
					GlobalContext.getInstance().getTypeUrl(),
					new Gson().toJson(requestBean));
			Log.i(TAG, resultStr);
			InfoTypeBean dataBean = new InfoTypeBean();
			// The same containment check as in loadExams, here on "types", decides whether the
			// body is parsed at all.
			if (resultStr.contains("types")) {
				dataBean = new Gson().fromJson(resultStr,
						InfoTypeBean.class);
				if (dataBean.getCode() == 0) {
					// The "all" entry carries the same id that typeId starts with and goes first
					// in the list.
					InfoTypeBean all = new InfoTypeBean();
					all.setId("");
					all.setName(getResources().getString(
							R.string.notify_type_all));
					typeList.add(all);
					for (InfoTypeBean typeBean : dataBean.getTypes()) {
						typeList.add(typeBean);
					}
					handler.sendEmptyMessage(MSG_TYPES_LOADED);
				} else {
					Message msr = new Message();
					msr.what = 100;
					msr.obj = getString(R.string.get_exam_type_failed);
					handler.sendMessage(msr);
				}
			} else {
				String msg = "data is invalid";
				Message msr = new Message();
				msr.what = 100;
				msr.obj = getString(R.string.get_exam_type_failed) + ":"
						+ msg;
				handler.sendMessage(msr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			String msg = e.getMessage();
			Message msr = new Message();
			msr.what = 100;
			msr.obj = getString(R.string.get_exam_type_failed) + ":"
					+ msg;
			handler.sendMessage(msr);
		}
	}

	final void showTypes() {
		// With no types the filter button is hidden; after a successful load the list holds at
		// least the "all" entry.
		if (typeList == null || typeList.size() == 0) {

			rightButton.setVisibility(View.GONE);
		} else {

			rightButton.setVisibility(View.VISIBLE);
			// Rows are removed first, so a second call rebuilds the popup rather than repeating
			// its rows.
			typeContainer.removeAllViews();
			// Above six rows the scroll area is capped at 42 * 6 + 6 = 258 dp, converted to
			// pixels, so about six rows show and the rest scroll.
			if (typeList.size() > 6) {

				ViewGroup.LayoutParams params = typeScroll.getLayoutParams();
				params.height = DensityUtil.dpToPx(42 * 6 + 6);
				typeScroll.setLayoutParams(params);
			}
			for (InfoTypeBean bean : typeList) {
				RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(
						this).inflate(R.layout.info_filter_pop_item, null);
				TextView typeName = (TextView) itemView
						.findViewById(R.id.info_type_name);
				typeName.setText(bean.getName());
				typeContainer.addView(itemView);
				// Each row's listener gets its own bean, so a tap knows which type was picked.
				typeName.setOnClickListener(new TypeSelectListener(this, bean));
			}
		}
	}

	@Override
	public void onStringsResult(String... strings) {
		// Guards only an empty call; an exam request also needs the position as its second string,
		// which the calls here pass as TOP.
		if (strings.length < 1) {
			return;
		}

		if (strings[0].equals(EXAM_TASK)) {
			loadExams(strings[1]);
		} else if (strings[0].equals(INFO_TYPE_TASK)) {
			loadTypes();
		}

	}

	protected void initHandler() {
		handler = new ExamActivityHandler(this);
	}
	

}
