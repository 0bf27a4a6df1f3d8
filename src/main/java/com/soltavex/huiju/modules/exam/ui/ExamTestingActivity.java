/*
 * Runs one exam sitting: it loads the questions over HTTP on a background task, shows one inflated
 * page per question in a view pager, counts down the time limit and submits the answers. onCreate
 * sets up the handler, the layout and the tasks, then starts the load task; both tasks call back
 * into onStringsResult, which picks loadExam or submitExam by the key in the first argument. Those
 * two methods report only by posting message codes to uiHandler, an ExamHandler. A java.util.Timer
 * runs CountdownTask every second, which posts code 2 (MSG_TICK); when tickCountdown reaches 00:00
 * it collects the answers and starts the submit task itself.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.app.AlertDialog;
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
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.exam.adapter.ExamViewPaperAdapter;
import com.soltavex.huiju.modules.exam.bean.ExamGetBean;
import com.soltavex.huiju.modules.exam.bean.ExamGetRequestBean;
import com.soltavex.huiju.modules.exam.bean.ExamSubmitBean;
import com.soltavex.huiju.modules.exam.bean.ExamSubmitRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.image.DateUtil;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseActivity;
import com.soltavex.huiju.ui.widget.MyExamViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ExamTestingActivity extends BaseActivity implements StringsCallback {
	private final static String TAG = "ExamTestingActivity";
	/**
	 * Keys passed as the first task argument and matched in onStringsResult to choose the worker;
	 * they must equal the literals given to executeOnExecutor.
	 */
	private final static String SUBMIT_TASK_KEY = "submitExamTask";
	private final static String GET_TASK_KEY = "getExamTask";
	
	/**
	 * Message codes posted to uiHandler; 100 (error text in obj) and 101 (debug submit) are posted
	 * as literals.
	 */
	private final static int MSG_SUBMIT_OK = 0;
	private final static int MSG_LOAD_OK = 1;
	private final static int MSG_TICK = 2;
	private final static int MSG_TIMEOUT = 3;
	
	/**
	 * Set in initHandler before any task runs; CountdownTask and the worker methods post through
	 * it from other threads.
	 */
	Handler uiHandler;
	TaskFactory taskFactory = new TaskFactory();
	/**
	 * Cancelled and recreated in tickCountdown before each automatic submit.
	 */
	TaskFactory.CallbackTask submitTask;
	private TaskFactory.CallbackTask getTask;

	ExamViewPaperAdapter pagerAdapter;
	
	InfoListBean examInfo;
	/**
	 * Replaced as a whole by loadExam; showQuestions reads get(0), so it needs the non-empty list
	 * that loadExam checks for before storing it.
	 */
	ArrayList<ExamGetBean> questions = new ArrayList<ExamGetBean>();
	/**
	 * One inflated page layout per question, in the same order as questions, handed to the
	 * adapter.
	 */
	private ArrayList<RelativeLayout> itemLayouts = new ArrayList<RelativeLayout>();
	
	/**
	 * Serialized by submitExam; it stays null until filled, as tickCountdown does at timeout.
	 */
	ExamSubmitRequestBean submitRequest = null;
	
	private Timer countdownTimer;
	
	private RelativeLayout waitCover;
	// inner component of wait cover
	private TextView waitContent;
	
	private MyExamViewPager viewPager;
	TextView typeDesc;
	private TextView timerView;
	TextView countView;
	
	private TimerTask tickTask;
	private int examIndex = 0;
	
	/**
	 * When true, back leaves at once with result code 100 instead of asking first.
	 */
	boolean submitted = false;
	
	/**
	 * Time limit in whole minutes from the server; 0 means unlimited, and then showQuestions
	 * starts no timer.
	 */
	private int totalTime = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The exam arrives as a Serializable extra under "exam"; its id is sent when loading and
        // when submitting.
        examInfo = (InfoListBean) this.getIntent().getSerializableExtra("exam");
        // initHandler must run before the load task starts, since loadExam posts to uiHandler, and
        // initLayout before initTasks, whose wait cover uses the inflated views.
        initHandler();
        initLayout();
        initTasks();
        getTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{"getExamTask"});
    }
	
	@Override
	protected void onDestroy() {
		// Stopping the timer first means no further ticks are posted while the activity goes away.
		stopTimer();
		
		super.onDestroy();
	}
	
	/**
	 * A fresh CountdownTask is needed for each start, since a java.util TimerTask that was
	 * scheduled or cancelled cannot be scheduled again.
	 */
	private void initTimerTask() {
		tickTask = new CountdownTask(this);
	}
	
	private void initTasks() {
		showWaitCover(true, getString(R.string.wait_exam_data));
		// Both tasks report to this activity through onStringsResult; the key passed at execute
		// time decides which worker runs.
		submitTask = taskFactory.createTask(this);
		getTask = taskFactory.createTask(this);
	}
	
	private void initLayout() {
		LayoutInflater flater = LayoutInflater.from(this);
		flater.inflate(R.layout.exam_testing, rootView);
		
		setTopBarColor(getResources().getColor(R.color.exam_color), "3");
		titleView.setText(getString(R.string.exams));
		titleView.setTextColor(getResources().getColor(R.color.white));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new TestingBackClickListener(this));
		// The submit button starts hidden; showQuestions shows it at once when there is only one
		// question.
		rightButton.setVisibility(View.GONE);
		setRightImage(R.drawable.save_btn_white_nor);
		rightButton.setOnClickListener(new SubmitClickListener(this));
		
		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContent = (TextView) findViewById(R.id.wait_content_tv);

		viewPager = (MyExamViewPager)findViewById(R.id.exam_view_paper);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        
        typeDesc = (TextView) findViewById(R.id.exam_type_desc);
        timerView = (TextView) findViewById(R.id.exam_timer);
        countView = (TextView) findViewById(R.id.exam_count);
	}
	
	/**
	 * A null text keeps the current message and only the visibility changes.
	 */
	void showWaitCover(boolean show, String text) {
		if (text != null)
			this.waitContent.setText(text);
		if (show)
			waitCover.setVisibility(View.VISIBLE);
		else
			waitCover.setVisibility(View.GONE);
	}
	
	/**
	 * Leaves without submitting, once the user confirmed it.
	 */
	final void exitExam() {
		// Calls the base back handling directly, skipping this class's confirmation dialog.
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Once submitted, result code 100 is returned to the starting activity and the screen
		// slides out to the right.
		if (submitted) {
			setResult(100);
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		else {
			// Otherwise the user must confirm: yes goes to ExitExamClickListener, no to
			// IgnoreClickListener.
			new AlertDialog.Builder(this)
				.setTitle(getString(R.string.notify_information))
				.setMessage(getString(R.string.exam_testing_exit))
				.setPositiveButton(getString(R.string.global_text_yes), new ExitExamClickListener(this))
				.setNegativeButton(getString(R.string.global_text_no), new IgnoreClickListener(this))
				.create().show();
		}
	}
	
	/**
	 * Posts the JSON of submitRequest to the commit-answer URL and posts MSG_SUBMIT_OK only when
	 * the reply parses with code 0; every other outcome posts code 100 with a failure text.
	 */
	private void submitExam() {
		// With debugMode set, no request is made and code 101 is posted instead.
		if (GlobalContext.debugMode) {
			uiHandler.sendEmptyMessage(101);
		}
		else {
			try {
				HttpClient httpClient = new HttpClient();
				Gson gson = new Gson();
				String url = GlobalContext.getInstance().getCommitAnswerUrl();
				String body = gson.toJson(submitRequest);
				String rspStr = httpClient.post(url, body);
				Log.i(TAG, rspStr);
				
				// A reply without the text "code" is treated as invalid and is not parsed.
				if (rspStr.contains("code")) {
					ExamSubmitBean response = gson.fromJson(rspStr, ExamSubmitBean.class);
					if (response.getCode() == 0) {
						uiHandler.sendEmptyMessage(MSG_SUBMIT_OK);
					}
					else {
						Message msg = new Message();
						msg.what = 100;
						msg.obj = getString(R.string.submit_exam_data_failed);
						uiHandler.sendMessage(msg);
						return;
					}
				}
				else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = getString(R.string.submit_exam_data_failed) + ":data is invalid";
					uiHandler.sendMessage(msg);
					return;
				}
			} catch (Exception e) {
				// Network and parse failures end here, and the exception message is appended to
				// the failure text after a colon.
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 100;
				msg.obj = getString(R.string.submit_exam_data_failed) + ":" + e.getMessage();
				uiHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Runs on the task thread and reports only through uiHandler. With debugMode set, it does
	 * nothing and posts nothing.
	 */
	private void loadExam() {
		
		if (!GlobalContext.debugMode) {
			// Sends the exam id and the session id from the login bean, and accepts the reply only
			// with code 0 and at least one question.
			try {
				HttpClient httpClient = new HttpClient();
				ExamGetRequestBean requestBean = new ExamGetRequestBean();
				requestBean.setId(examInfo.getId());
				requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
				Gson gson = new Gson();
				String url = GlobalContext.getInstance().getExamUrl();
				String body = gson.toJson(requestBean);
				String rspStr = httpClient.post(url, body);
				Log.i(TAG, rspStr);
			
				ExamGetBean response = new ExamGetBean();
				if (rspStr.contains("code")) {
					response = gson.fromJson(rspStr, ExamGetBean.class);
					if (response.getCode() == 0) {
						if (response.getQuestions().size() > 0) {
							// questions and totalTime are set before MSG_LOAD_OK is posted, so the
							// handler sees both when it runs.
							questions = response.getQuestions();
							totalTime = response.getTotaltime();
							uiHandler.sendEmptyMessage(MSG_LOAD_OK);
						}
						else {
							Message msg = new Message();
							msg.what = 100;
							msg.obj = getString(R.string.get_exam_data_failed);
							uiHandler.sendMessage(msg);
							return;
						}
					}
					else {
						Message msg = new Message();
						msg.what = 100;
						msg.obj = getString(R.string.get_exam_data_failed);
						uiHandler.sendMessage(msg);
						return;
					}
				}
				else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = getString(R.string.get_exam_data_failed) + ":data is invalid";
					uiHandler.sendMessage(msg);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 100;
				msg.obj = getString(R.string.get_exam_data_failed) + ":" + e.getMessage();
				uiHandler.sendMessage(msg);
			}
		}
	}
	
	final void showQuestions() {
		for (ExamGetBean eb : questions) {
			RelativeLayout item = (RelativeLayout)getLayoutInflater().inflate(R.layout.exam_testing_item, null);
			itemLayouts.add(item);
		}
		pagerAdapter = new ExamViewPaperAdapter(this, itemLayouts, questions, viewPager);
		viewPager.setAdapter(pagerAdapter);
		
		// totalTime is shown as minutes with zero seconds, so 30 shows as "30:00"; 0 shows the
		// unlimited text and starts no timer.
		if (totalTime == 0)
			timerView.setText(getString(R.string.exam_unlimited_time));
		else {
			timerView.setText(totalTime + ":00");
			startTimer();
		}
		showWaitCover(false, null);
		
		String type = "";
		// The header comes from the first question only: types 1 to 5 pick a label and any other
		// type leaves it empty, then the score and its unit are appended in brackets.
		switch (questions.get(0).getType()) {
		case 1:
			type = getString(R.string.exam_type_choice);
			break;
		case 2:
			type = getString(R.string.exam_type_choices);
			break;
		case 3:
			type = getString(R.string.exam_type_judgment);
			break;
		case 4:
			type = getString(R.string.exam_type_blank);
			break;
		case 5:
			type = getString(R.string.exam_type_ask);
			break;
		default:
			break;
		}
		type += "("+questions.get(0).getScore()+getString(R.string.exam_score)+")";
		typeDesc.setText(type);
		// The counter starts at the first page, so ten questions show "1/10".
		String count = "1";
		count += "/"+questions.size();
		countView.setText(count);
		
		// With a single question the first page is also the last, so the submit button is shown
		// and the last-page text is posted as code 100.
		if (questions.size() == 1) {
			rightButton.setVisibility(View.VISIBLE);

			Message msg = new Message();
			msg.what = 100;
			msg.obj = getString(R.string.exam_testing_last_page);
			uiHandler.sendMessage(msg);
		}
	}
	
	/**
	 * The first tick comes one second after the call and then every second; callers pair it with
	 * stopTimer, as the submit dialog does, so that only one timer ticks.
	 */
	final void startTimer() {
		initTimerTask();
		countdownTimer = new Timer();
		countdownTimer.schedule(tickTask, 1000, 1000);
	}
	
	final void stopTimer() {
		// Both fields are cleared, so a second call, or a call before any start, does nothing.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer.purge();
			countdownTimer = null;
		}
		if (tickTask != null) {
			tickTask.cancel();
			tickTask = null;
		}
	}

	@Override
	public void onStringsResult(String... args) {
		// A call with no arguments or with an unknown key does nothing.
		if (args.length >= 1) {
			if (args[0].equals(SUBMIT_TASK_KEY)) {
				submitExam();
			}
			else if (args[0].equals(GET_TASK_KEY)) {
				loadExam();
			}
		}
	}
	
	/**
	 * Decrements the shown time by one second, borrowing a minute when the seconds are 0: "10:00"
	 * becomes "09:59" and "00:01" becomes "00:00". The state is read back from the label, so its
	 * text must stay in minutes:seconds form.
	 */
	final void tickCountdown() {
		// the timer text is "minutes:seconds"
		String[] time = timerView.getText().toString().split(":");
		int sec = Integer.parseInt(time[1]);
		int min = Integer.parseInt(time[0]);
		boolean carry = false;
		if (sec == 0) {
			carry = true;
			sec = 59;
		}
		else {
			sec -= 1;
		}
		if (carry) min -= 1;
		
		// Both parts are padded to two digits, so 9 minutes and 5 seconds shows "09:05".
		String my = min < 10 ? ("0"+min) : (""+min);
		String mx = sec < 10 ? ("0"+sec) : (""+sec);
		my += ":" + mx;
		timerView.setText(my);
		if (min == 0 && sec == 0) {
			countdownTimer.cancel();
			countdownTimer = null;
			
			// time is up: collect the answers and submit
			ExamSubmitRequestBean srb = submitRequest = pagerAdapter.getSubmitRequest();
			// The request gets the exam id, the session id and the end time before the submit task
			// serializes it.
			srb.setId(examInfo.getId());
			srb.setSid(GlobalContext.getLoginRandomBean().getSid());
			String endTime = DateUtil.formatDateTime(new Date());
			srb.setEndtime(endTime);
			Log.i(TAG, "timeout and answers:"+(new Gson().toJson(srb)));

			// Any earlier submit task is cancelled and a new one runs with the submit key;
			// MSG_TIMEOUT is posted after it starts.
			submitTask.cancel(true);
			submitTask = null;
			submitTask = taskFactory.createTask(this);
			submitTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{"submitExamTask"});
			uiHandler.sendEmptyMessage(MSG_TIMEOUT);
		}
	}
	
	/**
	 * Must run before any task or timer starts, since they all post through uiHandler.
	 */
	protected void initHandler() {
		uiHandler = new ExamHandler(this);
	}
}
