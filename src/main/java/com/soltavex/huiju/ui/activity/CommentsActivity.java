/*
 * Shows the comments for one item in a pull-to-refresh list and lets the user add a comment from a
 * bottom popup. The comments come from the InfoDetailBean passed in the intent when there is one;
 * otherwise they are fetched over HTTP. Network work runs in TaskFactory tasks, which call back
 * onStringsResult with a task name and, for loads, a mode; that callback dispatches to
 * loadComments or submitComment. Both methods report only by posting messages to the handler: a
 * load result, a finished add, no more pages, or an error text.
 */
package com.soltavex.huiju.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.soltavex.huiju.adapter.CommentListAdapter;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.CommentAddRequestBean;
import com.soltavex.huiju.bean.CommentBean;
import com.soltavex.huiju.bean.CommentRequestBean;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.image.DateUtil;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;

import java.util.ArrayList;
import java.util.Date;

/**
 * 评论
 */
public class CommentsActivity extends BaseActivity implements StringsCallback{
	private static final String TAG = "CommentsActivity";

	/**
	 * Task names passed as the first string to a task; onStringsResult compares result[0] against
	 * them to choose the work.
	 */
	private static final String GET_COMMENTS_TASK = "getCommentsTask";
    private static final String ADD_COMMENT_TASK = "addComment";
    
    /**
     * TOP_MODE reloads from offset 0 and replaces the list; BOTTOM_MODE asks for the page after
     * the comments already held and appends it.
     */
    private static final String TOP_MODE = "top";
    private static final String BOTTOM_MODE = "bottom";

	/**
	 * What codes for the handler; failures use 100 with the error text in obj, and the debug path
	 * uses 101.
	 */
	private static final int MSG_LOAD_OK = 0;
	private static final int MSG_ADD_OK = 1;
	private static final int MSG_NO_MORE = 2;

	private LinearLayout commentsArea;
	private Handler handler;

    TaskFactory taskFactory = new TaskFactory();
    TaskFactory.CallbackTask loadTask;
    TaskFactory.CallbackTask addTask;

    CommentListAdapter adapter;

    InputMethodManager inputMethodManager;

    private InfoDetailBean info;
    private String catalog;
    private String type;
    private String infoId;
    
    private RelativeLayout waitCover;
    private TextView waitContent;
    
    PullToRefreshListView commentsList;
    private ListView listView;

	/**
	 * 弹出窗口
	 */
    PopupWindow popupWindow;
    /**
     * List the adapter shows; loadComments swaps in a merged copy rather than editing it.
     */
    ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
    boolean isLoading = false;

    /**
     * 弹出窗口组件
     */
    TextView sendView;
    private TextView cancelView;
    EditText commentInput;
    
	/**
	 * Offset sent as the request's begin value, recomputed on every load.
	 */
	private int beginIndex = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras read here are reused in every request; catalog must not be null because initViews
        // calls equals on it.
        info = (InfoDetailBean)getIntent().getSerializableExtra("info");
        catalog = getIntent().getStringExtra("catalog");
        type = getIntent().getStringExtra("type");
        infoId = getIntent().getStringExtra("id");
        
        initHandler();
        initTasks();
        // initHandler must run first so the handler exists before any task posts to it, and tasks
        // must exist before initViews can start a load.
        initViews();
    }

    private void initTasks() {
        loadTask = taskFactory.createTask(this);
        addTask = taskFactory.createTask(this);
    }
	
	private void initViews() {
		LayoutInflater.from(this).inflate(R.layout.comments, rootView);
		setTopBarColor(getResources().getColor(R.color.notify_bg_color),"1");

        titleView.setText(getString(R.string.comments));
		titleView.setTextColor(getResources().getColor(R.color.white));
        leftButton.setVisibility(View.VISIBLE);
        setLeftImage(R.drawable.top_back_btn_white);
        leftButton.setOnClickListener(new CommentsBackListener(this));
        
        // Catalog "2" replaces the top bar colour set just above.
        if (catalog.equals("2")) {
        	setTopBarColor(getResources().getColor(R.color.train_color),"2");
        }
        
		waitCover = (RelativeLayout)findViewById(R.id.wait_cover);
		waitContent = (TextView)findViewById(R.id.wait_content_tv);
		commentsArea = (LinearLayout)findViewById(R.id.white_comments_area);
		commentsArea.setOnClickListener(new CommentsPopupListener(this));
		commentsList = (PullToRefreshListView) findViewById(R.id.comments_list);
		listView = commentsList.getRefreshableView();

        // Comments shipped with the item are shown without any request; only the no-info case
        // fetches the first page.
        if (info != null) {
            comments = info.getComments();
            formatPublishTimes();
        } else {
            loadTask.cancel(true);
            loadTask = null;
            loadTask = taskFactory.createTask(this);
            // onStringsResult reads these two strings back as task name and mode, so this starts a
            // TOP_MODE load.
            loadTask.executeOnExecutor(MyAsyncTask.EXECUTOR, new String[]{GET_COMMENTS_TASK, TOP_MODE});
        }

        // The adapter is built on the list shown first; each load hands the handler a new list,
        // which it rebinds the adapter to.
        adapter = new CommentListAdapter(this, comments);
		
		listView.setAdapter(adapter);

        // BOTH enables pulling from the top and from the bottom of the list.
        commentsList.setMode(PullToRefreshBase.Mode.BOTH);
        commentsList.setOnRefreshListener(new CommentsRefreshListener(this));
		initPopup();
	}

    final void postRefresh() {
        // A zero delay still defers the runnable until the handler's queue reaches it, after the
        // current message is done.
        handler.postDelayed(new ShowKeyboardRunnable(this), 0);
    }

	/**
	 * 初始化弹出窗口
	 */
	private void initPopup() {
		LayoutInflater inflater = LayoutInflater.from(this);
		FrameLayout popWindow = (FrameLayout) inflater.inflate(R.layout.comments_pop, null);
		// Full width, with height sized to the input layout.
		popupWindow = new PopupWindow(popWindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.PopMenuAnimBottom);
        // Resizes the popup when the soft keyboard opens, so the input stays above it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);

		// A background drawable, here fully transparent, lets an outside touch close the popup,
		// and focusable lets the EditText take keyboard input.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setFocusable(true);

		sendView = (TextView) popWindow.findViewById(R.id.send_comment);
		sendView.setOnClickListener(new SendCommentClickListener(this));
		cancelView = (TextView) popWindow.findViewById(R.id.cancel_comment);
		cancelView.setOnClickListener(new ClearCommentListener(this));
		commentInput = (EditText) popWindow.findViewById(R.id.add_comment_content);
		commentInput.addTextChangedListener(new CommentInputWatcher(this));
	}

	/**
	 * 显示等待遮罩
	 * @param show 是否显示
	 * @param content 显示的文字
	 */
	private void showWaitCover(boolean show, String content) {
		// A null content leaves the previous text in place and only changes visibility.
		if (content != null) {
			waitContent.setText(content);
		}
		if (show) {
			waitCover.setVisibility(View.VISIBLE);
		} else {
			waitCover.setVisibility(View.GONE);
		}
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Turns each publish time into a relative label, measured from the current time. For example,
     * a delta of 150000 ms gives 150000/60000 = 2 minutes ago, and 7200000 ms gives 2 hours ago.
     * Deltas of 24 hours or more fall back to the raw publish time string. A future time gives a
     * negative delta, which falls into the "just" branch.
     */
    private void formatPublishTimes() {
        if (comments != null) {
            for (CommentBean comment : comments) {
                long timeMillis = DateUtil.parseTimeMillis(comment.getPublishtime());
                long now = new Date().getTime();
                long delta = now - timeMillis;

                if (delta < 1000 * 60) {
                    comment.setPublishtimeDesc(getString(R.string.publishtime_desc_just));
                } else if (delta >= 1000 * 60 && delta < 1000 * 60 * 60) {
					comment.setPublishtimeDesc((int)delta/(1000*60)+getString(R.string.publishtime_desc_minutes_ago));
                } else if (delta >= 1000 * 60 * 60 && delta < 1000 * 60 * 60 * 24) {
					comment.setPublishtimeDesc((int)delta/(1000*60*60)+getString(R.string.publishtime_desc_hours_ago));
                } else {
                    comment.setPublishtimeDesc(comment.getPublishtime());
                }
            }
        }
    }

	/**
	 * 加载评论
	 */
	private void loadComments(String mode) {
		// In debug mode, no request is made and message 101 is posted in place of any
		// result.
		if (GlobalContext.debugMode) {
			handler.sendEmptyMessage(101);
			return;
		} 
		if (mode.equals(TOP_MODE)) {
			// Example: with 36 comments already held, a bottom load asks for begin 36.
			beginIndex = 0;
		} else {
			beginIndex = comments.size();
		}
		try {
			HttpClient httpClient = new HttpClient();
			CommentRequestBean requestBean = new CommentRequestBean();
			requestBean.setCatalog(catalog);
			requestBean.setId(infoId);
			// Page size: each request asks for at most 36 comments.
			requestBean.setLimit(36);
			requestBean.setBegin(beginIndex);
			String responseData;

			// Without a login bean there is no sid, so an error is posted and no request is sent.
			if (GlobalContext.getLoginRandomBean() == null) {
				Message message = new Message();
				message.what = 100;
				message.obj = getString(R.string.get_sid_null);
				handler.sendMessage(message);
				return;
			}
			requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
			requestBean.setType(type);

			responseData = httpClient.post(GlobalContext.getInstance().getCommentsUrl(), new Gson().toJson(requestBean));
			Log.i(TAG, responseData);
			CommentBean commentBean = new CommentBean();
			// A response without the text "comments" is treated as invalid before any JSON parsing
			// is tried.
			if (responseData.contains("comments")) {
				commentBean = new Gson().fromJson(responseData, CommentBean.class);
				if (commentBean.getCode() == 0) {
					// The page is merged into a copy; the handler rebinds the adapter to it on the
					// main thread, so the list that the view shows never changes under it.
					ArrayList<CommentBean> loaded = new ArrayList<CommentBean>(comments);
					if (mode.equals(TOP_MODE)) {
						loaded.clear();
					}
					// An empty bottom page posts MSG_NO_MORE and keeps the current list. An empty
					// top page still runs the else branch and leaves an empty list.
					if (mode.equals(BOTTOM_MODE) && (commentBean.getComments() == null || commentBean.getComments().size() == 0)) {
						handler.sendEmptyMessage(MSG_NO_MORE);
					} else {
						for (CommentBean bean : commentBean.getComments() != null ? commentBean.getComments() : new ArrayList<CommentBean>()) {
							// Duplicates are skipped through contains, which relies on
							// CommentBean's equals, so a page that overlaps the one already held
							// adds nothing twice.
							if (!loaded.contains(bean)) {
								loaded.add(bean);
							}
						}
						comments = loaded;
						// Labels are recomputed for the whole merged list, not only for the new
						// page.
						formatPublishTimes();
						handler.sendEmptyMessage(MSG_LOAD_OK);
					}
				} else {
					Message message = new Message();
					message.what = 100;
					message.obj = getString(R.string.get_comment_failed);
					handler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				message.what = 100;
				message.obj = getString(R.string.get_comment_failed)+":data is invalid";
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 100;
			message.obj = getString(R.string.get_comment_failed)+":"+e.getMessage();
			handler.sendMessage(message);
		}
	}
	
	
	/**
	 * 提交评论
	 */
	private void submitComment() {
		// In debug mode, the submit is skipped and success is reported directly.
		if (GlobalContext.debugMode) {
			handler.sendEmptyMessage(MSG_ADD_OK);
			return;
		} 
		try {
			HttpClient httpClient = new HttpClient();
			CommentAddRequestBean requestBean = new CommentAddRequestBean();
			requestBean.setCatalog(catalog);
			requestBean.setId(infoId);
			requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
			requestBean.setType(type);
			// The text is read from the popup input when the task runs, not when the send button
			// was tapped.
			requestBean.setContent(commentInput.getText().toString());

			String responseData;

			responseData = httpClient.post(GlobalContext.getInstance().getPostCommentUrl(), new Gson().toJson(requestBean));
			Log.i(TAG, responseData);
			CommentBean commentBean = new CommentBean();
			// Success is judged by the presence of "code" and then by a parsed code of 0.
			if (responseData.contains("code")) {
				commentBean = new Gson().fromJson(responseData, CommentBean.class);
				if (commentBean.getCode() == 0) {
					handler.sendEmptyMessage(MSG_ADD_OK);

				} else {
					Message message = new Message();
					message.what = 100;
					message.obj = getString(R.string.add_comment_failed);
					handler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				message.what = 100;
				message.obj = getString(R.string.add_comment_failed)+":data is invalid";
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 100;
			message.obj = getString(R.string.add_comment_failed)+":"+e.getMessage();
			handler.sendMessage(message);
		}
	}

    @Override
    public void onStringsResult(String... result) {
        if (result.length >= 1) {
            if (result[0].equals(GET_COMMENTS_TASK)) {
                loadComments(result[1]);
            } else if (result[0].equals(ADD_COMMENT_TASK)) {
                submitComment();
            }
        }
    }

    /**
     * Builds the handler that receives every message the load and submit paths post.
     */
    protected void initHandler() {
        handler = new CommentsHandler(this);
    }

}
