/*
 * Shows the colleague-circle posts, with pull-to-refresh at both ends of the list. onCreate
 * installs the handler, builds the views and hands a task the task name and a position; the task
 * is created with this activity as its StringsCallback. onStringsResult runs loadCircleList, which
 * posts a Gson request and reports back only by sending messages to the handler. addSubjects
 * merges a page into the subjects list that the adapter shares, clearing it first for a top load
 * and skipping posts already present. A successful add-subject result cancels the running task and
 * reloads from the top.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.colleaguecircle.adapter.ColleagueCircleAdapter;
import com.soltavex.huiju.modules.colleaguecircle.bean.CircleListBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.CircleListRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.image.DateUtil;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Date;

// 同事圈
@SuppressLint("HandlerLeak")
public class ColleagueActivity extends BaseFragmentActivity implements
	StringsCallback {
    private static final String LOG_TAG = "ColleagueActivity";

    /**
     * The task name and position go in as the task's arguments and come back in onStringsResult.
     * The position is also stored under KEY_POSITION in the MSG_LOADED bundle.
     */
    private static final String TASK_GET_SUBJECTS = "getColleagueSubjectsTask";
    private static final String POSITION_TOP = "top";
    private static final String POSITION_BOTTOM = "bottom";
    private static final String KEY_POSITION = "position";

    /**
     * loadCircleList sends these two codes plus raw code 100 for errors, with the error text in
     * obj, and code 101 in debug mode.
     */
    private static final int MSG_LOADED = 0;
    private static final int MSG_NO_MORE_DATA = 1;

    private static final int REQUEST_ADD_SUBJECT = 1;
    
    private RelativeLayout waitCover;
    private TextView waitContent;
    private RelativeLayout contentNone;

    PullToRefreshListView subjectList;
    private ListView listView;
    private ColleagueCircleAdapter adapter;

    /**
     * The adapter holds this same list instance, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    ArrayList<CircleListBean> subjects = new ArrayList<CircleListBean>();

    TaskFactory taskFactory = new TaskFactory();
    /**
     * onActivityResult cancels this task before starting a reload; startLoading sets it during
     * onCreate.
     */
    TaskFactory.CallbackTask currentTask;
    boolean isLoading = false;

    /**
     * Begin index sent to the server: 0 for a top load, or the current list size for a bottom
     * load.
     */
    private int offset = 0;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	initHandler();
	initViews();
	startLoading();
    }
    
    public TextView getPopupAnchor() {
	return titleView;
    }


    /**
     * Shows the wait cover and starts the first top load.
     */
    private void startLoading() {
	showWaitCover(true, getString(R.string.wait_circle_list));
	currentTask = taskFactory.createTask(this);
	currentTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, TASK_GET_SUBJECTS, POSITION_TOP);
    }

    @SuppressWarnings("deprecation")
    private void initViews() {

	// The layout is inflated into rootView from the base activity, whose title and buttons are
	// configured next.
	LayoutInflater.from(this).inflate(R.layout.colleague, rootView);
	setTopBarColor(getResources().getColor(R.color.colleague_color),"9");
	titleView.setText(getString(R.string.colleague_circle));
	titleView.setTextColor(getResources().getColor(R.color.white));
	leftButton.setVisibility(View.VISIBLE);
	setLeftImage(R.drawable.top_back_btn_white);
	leftButton.setOnClickListener(new BackClickListener(this));
    setRightImage(R.drawable.add_subject);
	rightButton1.setVisibility(View.VISIBLE);
	rightButton1.setOnClickListener(new AddSubjectClickListener(this));

	waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
	waitContent = (TextView) findViewById(R.id.wait_content_tv);
	contentNone = (RelativeLayout) findViewById(R.id.content_none);
	subjectList = (PullToRefreshListView) findViewById(R.id.subject_list);
	listView = subjectList.getRefreshableView();
	// The adapter gets the same subjects list that addSubjects mutates.
	adapter = new ColleagueCircleAdapter(this, subjects);
	listView.setAdapter(adapter);
	// Mode.BOTH enables pulling from both the top and the bottom, and SubjectRefreshListener
	// handles both gestures.
	subjectList.setMode(PullToRefreshBase.Mode.BOTH);
	subjectList.setOnRefreshListener(new SubjectRefreshListener(this));
	listView.setOnItemClickListener(new SubjectItemClickListener(this));



    }



    /**
     * A null content keeps the previous text. Passing loading false sets GONE, so the cover takes
     * no layout space.
     */
    public void showWaitCover(boolean loading, String content) {
	if (content != null) {
	    waitContent.setText(content);
	}
	if (loading) {
	    waitCover.setVisibility(View.VISIBLE);
	} else {
	    waitCover.setVisibility(View.GONE);
	}
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// The list reloads only for REQUEST_ADD_SUBJECT with result code 1; any other result leaves it
	// unchanged.
	if (requestCode == REQUEST_ADD_SUBJECT) {
	    if (resultCode == 1) {
		showWaitCover(true, getString(R.string.wait_circle_list));
		// The running task is cancelled before a new top load replaces it.
		currentTask.cancel(true);
		currentTask = null;
		currentTask = taskFactory.createTask(this);
		currentTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, TASK_GET_SUBJECTS, POSITION_TOP);
	    }
	}
	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
	// Back first hides the first fragment if it is visible and consumes the press. Only when no
	// fragment is visible does the activity finish, with a slide animation.
	if (getSupportFragmentManager().getFragments().size() >= 1) {
	    Fragment f = getSupportFragmentManager().getFragments().get(0);
	    if (f.isVisible()) {
		FragmentTransaction transaction = getSupportFragmentManager()
			.beginTransaction();
		transaction.hide(f);
		transaction.commit();
		return;
	    }
	}
	super.onBackPressed();
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    private void loadCircleList(String position) {
	// Debug mode skips the network and only sends message 101.
	if (GlobalContext.debugMode) {
	    handler.sendEmptyMessage(101);
	    return;
	}
	
	// For example, a bottom load with 32 posts shown sends begin 32 and limit 16, which asks for
	// the next 16 posts.
	if (position.equals(POSITION_TOP)) {
	    offset = 0;
	} else {
	    offset = subjects.size();
	}
	
	try {
	    HttpClient httpClient = new HttpClient();
	    CircleListRequestBean bean = new CircleListRequestBean();

	    bean.setBegin(offset);

	    bean.setLimit(16);
	    bean.setSid(GlobalContext.getLoginRandomBean().getSid());

	    String json = new Gson().toJson(bean);
	    String response = httpClient.post(GlobalContext.getInstance()
		    .getCircleListUrl(), json);
	    Log.i(LOG_TAG, response);

	    CircleListBean result = new CircleListBean();

	    
	    
	    // A response without the substring "data" is reported as invalid through message 100,
	    // before any parsing happens.
	    if (response.contains("data")) {
		result = new Gson().fromJson(response, CircleListBean.class);
		// Code 0 is the only success. A top load with an empty list still sends MSG_LOADED, so
		// addSubjects can clear the list and show the empty view; an empty bottom load sends
		// MSG_NO_MORE_DATA instead.
		if (result.getCode() == 0) {
		    ArrayList<CircleListBean> subList = result.getData();
		    if (position.equals(POSITION_BOTTOM)
			    && (subList == null || subList.size() == 0)) {
			handler.sendEmptyMessage(MSG_NO_MORE_DATA);
			return;
		    }
		    Message msg = new Message();
		    msg.what = MSG_LOADED;
		    msg.obj = subList;
		    // The position travels in the bundle so the receiver knows whether to replace the list
		    // or append to it.
		    Bundle bundle = new Bundle();
		    bundle.putString(KEY_POSITION, position);
		    msg.setData(bundle);
		    handler.sendMessage(msg);

		} else {
		    Message msg = new Message();
		    msg.what = 100;
		    msg.obj = getString(R.string.get_colleague_circle_subs_failed);
		    handler.sendMessage(msg);
		    return;
		}
	    } else {
		Message msg = new Message();
		msg.what = 100;
		msg.obj = getString(R.string.get_colleague_circle_subs_failed)
			+ ":data is invalid";
		handler.sendMessage(msg);
		return;
	    }

	} catch (Exception e) {
	    // Any exception, including a network or parse failure, becomes message 100, whose text
	    // ends with the exception's message.
	    e.printStackTrace();
	    Message msg = new Message();
	    msg.what = 100;
	    msg.obj = getString(R.string.get_colleague_circle_subs_failed)
		    + ":" + e.getMessage();
	    handler.sendMessage(msg);
	    return;
	}
    }

    /**
     * Takes the list and bundle in the shape that loadCircleList packs into a MSG_LOADED message.
     * A top load clears the list first, and a null result counts as empty. Posts with an
     * OrigArticleID already listed are skipped, so a bottom page that overlaps the current list
     * adds only the new posts.
     */
    void addSubjects(ArrayList<CircleListBean> result, Bundle data) {
	Log.i(LOG_TAG, "initSubjects");
	if (data.getString(KEY_POSITION).equals(POSITION_TOP)) {
	    subjects.clear();
	    // The shared list has already changed at this point, so the adapter is told right away.
	    adapter.notifyDataSetChanged();
	}
	for (CircleListBean bean : result != null ? result : new ArrayList<CircleListBean>()) {
	    if (!subjects.contains(bean)) {
		subjects.add(bean);
		}
	}
	// Descriptions are recomputed for every post, not only new ones, so older entries keep up with
	// the current time.
	updatePublishTimeDesc();
	adapter.notifyDataSetChanged();
	if (subjects.size() == 0) {
	    contentNone.setVisibility(View.VISIBLE);
	} else {
	    contentNone.setVisibility(View.GONE);
	}
    }

    private void updatePublishTimeDesc() {
	if (subjects != null) {
	    for (CircleListBean subject : subjects) {
		long timeMillis = DateUtil.parseTimeMillis(subject
			.getPublishTime());

		long lastMillis = new Date().getTime() - timeMillis;
		// For example, an age of 150000 ms gives 150000/60000 = 2, so "2" is followed by the
		// minutes-ago string. An age of 7200000 ms gives 2 hours, and 24 hours or more shows the
		// raw PublishTime. A negative age, from a publish time ahead of the device clock, falls
		// into the "just" branch.
		if (lastMillis < 60 * 1000) {
		    subject.setPublishTimeDesc(getString(R.string.publishtime_desc_just));
		} else if (lastMillis >= 60 * 1000 && lastMillis < 3600 * 1000) {
		    subject.setPublishTimeDesc(lastMillis/60000+getString(R.string.publishtime_desc_minutes_ago));
		} else if (lastMillis >= 3600 * 1000
			&& lastMillis < 24 * 3600 * 1000) {
		    subject.setPublishTimeDesc(lastMillis/3600000+getString(R.string.publishtime_desc_hours_ago));
		} else {
		    subject.setPublishTimeDesc(subject.getPublishTime());
		}
	    }
	}
    }

    @Override
    public void onStringsResult(String... result) {
	if (result.length < 1) {
	    return;
	}
	// result[0] is the task name and result[1] is the position passed to startLoading or to the
	// reload.
	if (result[0].equals(TASK_GET_SUBJECTS)) {
	    loadCircleList(result[1]);
	}

    }

    /**
     * onCreate calls this before initViews and startLoading, so the handler exists before any load
     * sends messages.
     */
    protected void initHandler() {
	handler = new ColleagueHandler(this);
    }
}
