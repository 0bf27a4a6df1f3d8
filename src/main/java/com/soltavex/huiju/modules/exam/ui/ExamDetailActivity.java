/*
 * Shows one exam's details, combining the summary item passed as the serializable "data" extra
 * with a reply from the info detail service. That request uses catalog "3" and the item's id.
 * onCreate reads the item, builds the views, creates the handler and starts a CallbackTask whose
 * onStringsResult callback runs loadDetail off the UI thread. loadDetail stores the parsed reply
 * in examDetail and posts MSG_DETAIL_LOADED, or a code 100 message with a text on failure.
 * showDetail then fills the views from both objects and picks which action button, if any, to
 * show.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseActivity;

@SuppressLint("JavascriptInterface")
public class ExamDetailActivity extends BaseActivity implements StringsCallback {

	private static final String TAG = "ExamDetialActivity";
	private static final String DETAIL_TASK = "getExamDetail";
	private static final int MSG_DETAIL_LOADED = 0;
	private RelativeLayout waitCover;
	private TextView waitContent;
	private TextView examTitleView;
	private TextView scoreView;
	private TextView beginTimeView;
	private TextView endTimeView;
	private TextView takeTimeView;
	private TextView totalScoreView;
	private TextView passScoreView;
	private TextView countView;
	private TextView detailButton;
	private Handler handler;
	InfoListBean examItem;
	private TaskFactory.CallbackTask detailTask;
	private TaskFactory taskFactory = new TaskFactory();
	private InfoDetailBean examDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// examItem must be set before the task runs, since loadDetail reads its id and showDetail
		// its title, score and state; a missing extra leaves it null.
		examItem = (InfoListBean) getIntent().getSerializableExtra("data");
		initViews();
		// The handler is created before startDetailTask, since loadDetail posts to it from the
		// task.
		initHandler();
		startDetailTask();
		
	}

	private void startDetailTask() {
		detailTask = taskFactory.createTask(this);
		detailTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[] { DETAIL_TASK });
		showWaitCover(true, getString(R.string.wait_exam_detail));
	}

	private void initViews() {
		LayoutInflater.from(this).inflate(R.layout.exam_info,
				rootView);
		setTopBarColor(getResources().getColor(R.color.exam_color), "3");
		titleView.setText(getString(R.string.exams));
		titleView.setTextColor(getResources().getColor(R.color.white));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new DetailBackClickListener(this));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new DetailClickListener(this));
		
		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContent = (TextView) findViewById(R.id.wait_content_tv);
		examTitleView = (TextView) findViewById(R.id.exam_title);
		scoreView = (TextView) findViewById(R.id.exam_scores);
		beginTimeView = (TextView) findViewById(R.id.exam_begintime);
		endTimeView = (TextView) findViewById(R.id.exam_endtime);
		takeTimeView = (TextView) findViewById(R.id.exam_take_time);
		totalScoreView = (TextView) findViewById(R.id.exam_total_score);
		passScoreView = (TextView) findViewById(R.id.exam_pass_score);
		countView = (TextView) findViewById(R.id.exam_count);
		detailButton = (TextView) findViewById(R.id.exam_detail_btn);
		// The action button stays hidden until showDetail decides whether one applies.
		detailButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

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

	/**
	 * Runs on a worker thread and reports only through the handler. In debug mode it fetches
	 * nothing and posts 101, which only removes the wait cover.
	 */
	private void loadDetail() {
		if (GlobalContext.debugMode) {
			handler.sendEmptyMessage(101);
		} else {

			try {
				HttpClient client = new HttpClient();
				InfoDetailRequestBean requestBean = new InfoDetailRequestBean();// 请求实体bean
				requestBean.setCatalog("3");
				requestBean.setId(examItem.getId());
				requestBean
						.setSid(GlobalContext.getLoginRandomBean().getSid());
				String resultStr = client.post(GlobalContext
						.getInstance().getInfoDetailUrl(), new Gson()
						.toJson(requestBean));
				Log.i(TAG, resultStr);
				// The reply is parsed only if it contains "code"; a non-zero code is reported with
				// the server's failinfo appended.
				if (resultStr.contains("code")) {
					// examDetail is written here off the UI thread, and showDetail reads it, so
					// showDetail must run only after a successful load; before that examDetail is
					// null.
					examDetail = new Gson().fromJson(resultStr,
							InfoDetailBean.class);
					Log.i(TAG, new Gson().toJson(examDetail));
					if (examDetail.getCode() == 0) {
						handler.sendEmptyMessage(MSG_DETAIL_LOADED);
					} else {
						String msg = examDetail.getFailinfo();
						Message msr = new Message();
						msr.what = 100;
						msr.obj = getString(R.string.get_exam_info_failed)
								+ ":" + msg;
						handler.sendMessage(msr);
					}
				} else {
					String msg = "data is invalid";
					Message msr = new Message();
					msr.what = 100;
					msr.obj = getString(R.string.get_exam_info_failed) + ":"
							+ msg;
					handler.sendMessage(msr);
				}
			} catch (Exception e) {
				e.printStackTrace();
				String msg = e.getMessage();
				Message msr = new Message();
				msr.what = 100;
				msr.obj = getString(R.string.get_exam_info_failed) + ":" + msg;
				handler.sendMessage(msr);
			}

		}

	}

	@Override
	public void onStringsResult(String... strings) {
		if (strings.length < 1) {
			return;
		}
		if (strings[0].equals(DETAIL_TASK)) {
			loadDetail();
		}

	}

	

	final void showDetail() {
		examTitleView.setText(examItem.getTitle());
		scoreView.setText(examItem.getScore()
				+ getString(R.string.exam_score_unit));
		beginTimeView.setText(examDetail.getStarttime());
		endTimeView.setText(examDetail.getEndtime());
		// Numbers are joined with "" so setText gets text; an int passed directly would be taken
		// as a resource id.
		takeTimeView.setText(examDetail.getTotaltime() + "");
		totalScoreView.setText(examDetail.getTotalscore() + "");
		passScoreView.setText(examDetail.getPassscore() + "");
		countView.setText(examDetail.getTotalquestion() + "");
		// Make-up needs state 3, a score strictly below the pass score and allowmakeup 1. Score
		// 55, pass 60 and allowmakeup 1 show the make-up button, while a score of exactly 60 does
		// not. State 4 shows the answers button instead, and any other case hides the button.
		if(examItem.getState() == 3 && examItem.getScore() < examDetail.getPassscore()
				&& examDetail.getAllowmakeup() == 1) {
			detailButton.setText(getString(R.string.exam_makeup));
			detailButton.setVisibility(View.VISIBLE);
			detailButton.setOnClickListener(new DetailShareClickListener(this));
		} else if(examItem.getState() == 4) {
			detailButton.setText(getString(R.string.exam_show_answers));
			detailButton.setVisibility(View.VISIBLE);
			detailButton.setOnClickListener(new DetailOpenClickListener(this));
		} else {
			detailButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 100 for request 1 cancels the current detail task, starts a new one and
		// shows the wait cover again while the details are fetched.
		if (requestCode == 1 && resultCode == 100) {
			detailTask.cancel(true);
			detailTask = null;
			detailTask = taskFactory.createTask(this);
			detailTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[] { DETAIL_TASK });
			showWaitCover(true, getString(R.string.wait_exam_detail));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	protected void initHandler() {
		handler = new ExamDetailHandler(this);
	}
	
}
