/*
 * Shows one colleague-circle post with its replies and approvals, and lets the user reply to it or
 * approve it. The post is read from the launching intent and drawn as list headers above one
 * adapter that switches between the shared replies and approvals lists. Network work runs in
 * TaskFactory tasks whose onStringsResult callback picks a fetch or send method by a tag string.
 * Those methods post Message objects to a handler instead of touching views, and the result
 * handlers then merge data, update counts and refresh the adapter. Replies load at start;
 * approvals load only when first asked for.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.colleaguecircle.adapter.RepliesAndApprovalsListAdapter;
import com.soltavex.huiju.modules.colleaguecircle.bean.AddCircleSubjectBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.AddCircleSubjectRequestBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.ApprovalBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.ApprovalCircleBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.ApprovalCircleRequestBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.ApprovalRequestBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.CircleListBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.ImageBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.RepliesRequestBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.ReplyBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.image.DateUtil;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseFragmentActivity;
import com.soltavex.huiju.ui.fragment.ImageShowFragment;
import com.soltavex.huiju.ui.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;

@SuppressLint("HandlerLeak")
public class ColleagueSubDetailActivity extends BaseFragmentActivity implements StringsCallback {

	private static final String TAG = "ColleagueSubDetailActivity";
	
	/**
	 * Values handed to the adapter to choose which of its two lists it shows; showReplyTab and
	 * showApprovalTab switch between them.
	 */
	public static final String TYPE_REPLY = "REPLY";
	public static final String TYPE_APPROVAL = "APPROVAL";
	
	/**
	 * Tags passed as the first task argument and matched in onStringsResult to pick which worker
	 * method runs.
	 */
	private static final String TASK_GET_REPLIES = "getRepliesTask";
	private static final String TASK_GET_APPROVALS = "getApprovalsTask";
	private static final String TASK_ADD_REPLY = "addReplyTask";
	private static final String TASK_APPROVAL = "approvalTask";
	
	/**
	 * POSITION_TOP replaces a list starting from offset 0; POSITION_BOTTOM appends, starting from
	 * the current list size. The value travels in the result message's Bundle under KEY_POSITION.
	 */
	private static final String POSITION_TOP = "top";
	private static final String POSITION_BOTTOM = "bottom";
	private static final String KEY_POSITION = "position";
	
	/**
	 * Message codes sent to the handler by the worker methods; failures use code 100 instead, with
	 * the error text in obj.
	 */
	private static final int MSG_REPLIES_LOADED = 0;
	private static final int MSG_NO_MORE_DATA = 1;
	private static final int MSG_APPROVALS_LOADED = 2;
	private static final int MSG_REPLY_SENT = 3;
	private static final int MSG_APPROVED = 4;
	
	private ImageView subjectLargeImage;
	private LinearLayout answerBtn,approvalBtnHeader;
    private TextView authorInfo;
    private TextView publishTime,contentText;
    private RoundImageView authorFace;
    /**
     * Nine thumbnail slots for multi-image posts, also kept in order in numImages so that image i
     * maps to slot i.
     */
    private ImageView num1Image,num2Image,num3Image,num4Image,num5Image,num6Image,num7Image,num8Image,num9Image;
    private TextView replyCountText,approvalCountText,floatReplyCountText,floatApprovalCountText;
    private RelativeLayout replyBtn,approvalBtn,waitCover;
    private TextView waitContentText;
    private TextView cancelReplyBtn,sendReplyBtn;
	/**
	 * The reply/approval tab exists twice, once as a list header and once in the activity layout,
	 * so every count or colour change writes both copies.
	 */
	private RelativeLayout floatHeader;
	RelativeLayout funcTabFloat;
	
	PullToRefreshListView pullToRefreshList;
	private ListView listView;
	
	/**
	 * replyPopup holds the reply editor; listPopup holds a single reply entry.
	 */
	PopupWindow replyPopup;
	EditText replyInput;
	CheckBox anonymousCheck;
	PopupWindow listPopup;
	
	/**
	 * Full-size image viewer, added hidden in setupViews and hidden again by the back key while
	 * visible.
	 */
	private ImageShowFragment imageShowFragment;
	
	InputMethodManager inputMethodManager;
	
	@SuppressLint("HandlerLeak")
	private Handler handler;

    /**
     * One factory creates every task; each task calls back into onStringsResult with its
     * arguments.
     */
    TaskFactory taskFactory = new TaskFactory();
	private TaskFactory.CallbackTask repliesTask,approvalsTask;
	TaskFactory.CallbackTask addReplyTask,approvalTask;
	private RepliesAndApprovalsListAdapter adapter;
	
	private DisplayImageOptions avatarOptions,imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private ArrayList<ImageView> numImages = new ArrayList<ImageView>();

	/**
	 * Shared with the adapter by reference, so changes here show up after notifyDataSetChanged.
	 */
	ArrayList<ReplyBean> replies = new ArrayList<ReplyBean>();
	private ArrayList<ApprovalBean> approvals = new ArrayList<ApprovalBean>();
	
	/**
	 * The post being shown, read from the intent; its reply and approval counts are overwritten
	 * with the loaded list sizes.
	 */
	private CircleListBean subject;
	
	boolean approvalsLoading = false;
	/**
	 * Reply being answered when replyingToReply is true; sendReply reads its author and article
	 * ids.
	 */
	ReplyBean replyTarget;
	private boolean approvalsLoaded = false;
	boolean replyingToReply = false;
	/**
	 * Follows the anonymous check box and decides the isAnonymous flag sent with a reply.
	 */
	boolean anonymousReply = false;
	
	
	String replyMode = TYPE_REPLY;
	
	/**
	 * The subject must be read before setupViews, which dereferences it everywhere. The handler
	 * must exist before the first task starts, because the worker methods post to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		subject = (CircleListBean) this.getIntent().getSerializableExtra("data");
		avatarOptions = ImageOptionsFactory.getAvatarOptions();
		imageOptions = ImageOptionsFactory.getImageOptions();
		this.initHandler();
		setupViews();
		startInitialLoad();
	}

	/**
	 * Shows the wait cover and starts only the replies fetch. The other three tasks are created
	 * here, unexecuted, so that later code can call cancel on a non-null instance before replacing
	 * it.
	 */
	private void startInitialLoad() {
		this.showWaitCover(true, getString(R.string.wait_replies_data));
		repliesTask = taskFactory.createTask(this);
        repliesTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, TASK_GET_REPLIES, POSITION_TOP);
        approvalsTask = taskFactory.createTask(this);
        addReplyTask = taskFactory.createTask(this);
        approvalTask = taskFactory.createTask(this);
	}

	/**
	 * Sets the reply count to the number of loaded replies, not a server total, and writes it to
	 * both tab copies. Example: with 12 replies loaded, both labels read the reply string followed
	 * by " 12".
	 */
	public void updateReplyCount() {
		subject.setReplyCount(replies.size());
        replyCountText.setText(getString(R.string.reply) + " " + subject.getReplyCount());
        floatReplyCountText.setText(getString(R.string.reply) + " " + subject.getReplyCount());
    }

	/**
	 * Builds the screen in one pass. It adds the hidden image fragment, binds the list and
	 * adapter, adds three list headers in order (post body, a 15dp gray spacer, the tab row),
	 * wires the floating tab row and the bottom buttons, and finally builds the popups.
	 */
	private void setupViews() {
		LayoutInflater.from(this).inflate(R.layout.colleague_sub_detail, rootView);
		this.setTopBarColor(this.getResources().getColor(R.color.colleague_color), "9");
		titleView.setText(getString(R.string.func_colleague));
		titleView.setTextColor(this.getResources().getColor(R.color.white));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new BackClickListener(this));
		imageShowFragment = ImageShowFragment.newInstance();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// The fragment is added and hidden in the same transaction, so it exists but stays
		// invisible until an image click shows it.
		if (!imageShowFragment.isAdded()) {
			transaction.add(R.id.image_show_container, imageShowFragment,
					ImageShowFragment.class.getName());
			transaction.hide(imageShowFragment);
		}
		if (!transaction.isEmpty()) {
			transaction.commit();
			// Runs the commit at once so the fragment is attached before any image listener can
			// reach it.
			fm.executePendingTransactions();
		}

		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContentText = (TextView) findViewById(R.id.wait_content_tv);
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.reply_and_approval_list);
		listView = pullToRefreshList.getRefreshableView();
		// The adapter starts in reply mode and gets the post's article id along with both shared
		// lists.
		adapter = new RepliesAndApprovalsListAdapter(this, replies, approvals, TYPE_REPLY, subject.getOrigArticleID());
		listView.setAdapter(adapter);
		// 设置上拉、下拉刷新监听
		pullToRefreshList.setOnRefreshListener(new PullRefreshListener(this));
		RelativeLayout siv = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.colleague_item, null);
        listView.addHeaderView(siv);

		authorFace = (RoundImageView) siv.findViewById(R.id.user_face);
		imageLoader.displayImage(subject.getAuthorImg(), authorFace, avatarOptions);
        authorInfo = (TextView) siv.findViewById(R.id.subject_user_info);
        // An anonymous post shows the anonymous label instead of the author's name.
        if(subject.getIsAnonymous() == 1) {
        	authorInfo.setText(getString(R.string.anonymous));
        }else {
        	authorInfo.setText(subject.getAuthorName());
        }
        
        // Reply and approve buttons from the reused item layout are hidden; the bottom bar
        // provides these actions here.
        answerBtn = (LinearLayout) siv.findViewById(R.id.item_answer_btn);
        answerBtn.setVisibility(View.GONE);
        approvalBtnHeader = (LinearLayout) siv.findViewById(R.id.item_approval_btn);
        approvalBtnHeader.setVisibility(View.GONE);
        
        publishTime = (TextView) siv.findViewById(R.id.subject_time);
        publishTime.setText(subject.getPublishTime());
        contentText = (TextView) siv.findViewById(R.id.subject_content);
        contentText.setText(subject.getContent());
        subjectLargeImage = (ImageView) siv.findViewById(R.id.subject_large_img);
        num1Image = (ImageView) siv.findViewById(R.id.num1img);
        num2Image = (ImageView) siv.findViewById(R.id.num2img);
        num3Image = (ImageView) siv.findViewById(R.id.num3img);
        num4Image = (ImageView) siv.findViewById(R.id.num4img);
        num5Image = (ImageView) siv.findViewById(R.id.num5img);
        num6Image = (ImageView) siv.findViewById(R.id.num6img);
        num7Image = (ImageView) siv.findViewById(R.id.num7img);
        num8Image = (ImageView) siv.findViewById(R.id.num8img);
        num9Image = (ImageView) siv.findViewById(R.id.num9img);
		
        // Every slot starts hidden; only slots that receive an image are made visible below.
        numImages.add(num1Image);
        num1Image.setVisibility(View.GONE);
        numImages.add(num2Image);
        num2Image.setVisibility(View.GONE);
        numImages.add(num3Image);
        num3Image.setVisibility(View.GONE);
        numImages.add(num4Image);
        num4Image.setVisibility(View.GONE);
        numImages.add(num5Image);
        num5Image.setVisibility(View.GONE);
        numImages.add(num6Image);
        num6Image.setVisibility(View.GONE);
        numImages.add(num7Image);
        num7Image.setVisibility(View.GONE);
        numImages.add(num8Image);
        num8Image.setVisibility(View.GONE);
        numImages.add(num9Image);
        num9Image.setVisibility(View.GONE);
        
        ArrayList<ImageBean> imageList = subject.getImageList();
		if (imageList != null && imageList.size() != 0) {
			// One image uses the large view. Two or more fill thumbnail slots by index; for
			// example, three images show slots 0 to 2 and leave the other six hidden. A null or
			// empty list leaves every image view as set above.
			if (imageList.size() == 1) {
				subjectLargeImage.setVisibility(View.VISIBLE);
				String url = imageList.get(0).getImage();
				final String origUrl = imageList.get(0).getOrigImage();
				final ImageShowFragment fragment = imageShowFragment;
				subjectLargeImage.setOnClickListener(new ImageClickListener(
						this, fragment, url, origUrl));
				imageLoader.displayImage(imageList.get(0).getImage(), subjectLargeImage, imageOptions);
			} else {
				subjectLargeImage.setVisibility(View.GONE);
				// Each click listener gets both the display URL and the original-image URL for the
				// viewer.
				for (int i = 0; i < imageList.size(); i++) {
					numImages.get(i).setVisibility(View.VISIBLE);
					numImages.get(i).setClickable(true);
					imageLoader.displayImage(imageList.get(i).getImage(), numImages.get(i), imageOptions);
					String url = imageList.get(i).getImage();
					final String origUrl = imageList.get(i).getOrigImage();
					final ImageShowFragment fragment = imageShowFragment;
					numImages.get(i).setOnClickListener(
							new ImageClickListener(this, fragment, url,
									origUrl));
				}
			}
		}
		
		// A plain 15dp gray view added as a header to separate the post from the tab row.
		View align = new View(this);
        AbsListView.LayoutParams aParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(15));
        align.setLayoutParams(aParams);
        align.setBackgroundColor(getResources().getColor(R.color.lightgray));
        listView.addHeaderView(align);
		 
        // First copy of the tab row, scrolling with the list; its counts start from the values
        // carried by the intent.
        floatHeader = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.colleague_sub_detail_float, null);
        listView.addHeaderView(floatHeader);
        replyCountText = (TextView) floatHeader.findViewById(R.id.reply_info);
        replyCountText.setText(getString(R.string.reply) + " " + subject.getReplyCount());
        replyCountText.setOnClickListener(new ShowRepliesTabClickListener(this));
        approvalCountText = (TextView) floatHeader.findViewById(R.id.approval_info);
        approvalCountText.setText(getString(R.string.approval) + " " + subject.getApprovalCount());
        approvalCountText.setOnClickListener(new ShowApprovalsTabClickListener(this));
    
        // Second copy of the tab row, taken from the activity layout; it gets the same texts and
        // listeners as the header copy.
        funcTabFloat = (RelativeLayout) findViewById(R.id.funcTab_float);
        floatReplyCountText = (TextView) funcTabFloat.findViewById(R.id.reply_info);
        floatReplyCountText.setText(getString(R.string.reply) + " " + subject.getReplyCount());
        floatReplyCountText.setOnClickListener(new ShowRepliesTabClickListener(this));
        floatApprovalCountText = (TextView) funcTabFloat.findViewById(R.id.approval_info);
        floatApprovalCountText.setText(getString(R.string.approval) + " " + subject.getApprovalCount());
        floatApprovalCountText.setOnClickListener(new ShowApprovalsTabClickListener(this));
        
        // The scroll, item-click, reply and approve listeners receive this activity and call back
        // into its package-visible methods and fields.
        listView.setOnScrollListener(new ListScrollListener(this));
        
        listView.setOnItemClickListener(new ReplyItemClickListener(this));
        
     	replyBtn = (RelativeLayout) findViewById(R.id.reply_btn);
        replyBtn.setOnClickListener(new ShowReplyPopupClickListener(this));
        
        approvalBtn = (RelativeLayout) findViewById(R.id.approval_btn);
        approvalBtn.setOnClickListener(new ApprovalClickListener(this));

		setupReplyPopup();
		
	}

	/**
	 * Posts the soft-keyboard runnable with zero delay, which still defers it until the current UI
	 * work on the handler's thread returns.
	 */
	final void postDelayedTask() {
		this.handler.postDelayed(new ShowSoftInputRunnable(this), 0);
	}

	/**
	 * Builds the reply popup and the one-entry list popup, sharing one transparent background
	 * drawable.
	 */
	private void setupReplyPopup() {
		FrameLayout  replyLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.colleague_reply_pop, null);
		replyPopup = new PopupWindow(replyLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		replyPopup.setAnimationStyle(R.style.PopMenuAnimBottom);
		// ADJUST_RESIZE lets the reply popup move above the soft keyboard, and focusable lets its
		// EditText take input.
		replyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		replyPopup.setOutsideTouchable(false);
		// A fully transparent background is set so the popup has a background drawable without
		// visible fill.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		replyPopup.setBackgroundDrawable(dw);  
	    replyPopup.setFocusable(true);
		sendReplyBtn = (TextView) replyLayout.findViewById(R.id.send_reply);
        sendReplyBtn.setOnClickListener(new ReplySubmitClickListener(this));
        cancelReplyBtn = (TextView) replyLayout.findViewById(R.id.cancel_replay);
        cancelReplyBtn.setOnClickListener(new ClearInputClickListener(this));
        replyInput = (EditText) replyLayout.findViewById(R.id.reply_content);
        anonymousCheck = (CheckBox) replyLayout.findViewById(R.id.replay_anonymous);
        anonymousCheck.setOnCheckedChangeListener(new AnonymousCheckedListener(this));
        // The list popup dismisses on outside touches, unlike the reply popup, which is set not
        // outside-touchable.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.list_pop, null, true);
        TextView replyItem = (TextView) layout.findViewById(R.id.list_pop_item_reply);
		listPopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		listPopup.setOutsideTouchable(true);
		listPopup.setBackgroundDrawable(dw);
        listPopup.setFocusable(true);
        replyItem.setOnClickListener(new ReplyBoxClickListener(this));
	}

	/**
	 * Loads approvals the first time the approvals tab needs them. The flag is set before the
	 * request finishes and nothing here clears it, so later loads must go through
	 * refreshApprovals.
	 */
	final void loadApprovals() {
		if(!approvalsLoaded) {
			this.showWaitCover(true, getString(R.string.wait_approvals_data));
			// The task created at start is cancelled and replaced because a fresh task is used for
			// every run.
			approvalsLoaded   = true;
			approvalsTask.cancel(true);
			approvalsTask = null;
			approvalsTask = taskFactory.createTask(this);
			approvalsTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, TASK_GET_APPROVALS, POSITION_TOP);
        }
	}

	/**
	 * Highlights the reply label in both tab copies and switches the adapter to replies; it does
	 * not fetch anything.
	 */
	final void showReplyTab() {
		replyCountText.setTextColor(this.getResources().getColor(R.color.zteblue));
        approvalCountText.setTextColor(this.getResources().getColor(R.color.gray));
        floatReplyCountText.setTextColor(this.getResources().getColor(R.color.zteblue));
        floatApprovalCountText.setTextColor(this.getResources().getColor(R.color.gray));
		adapter.setType(TYPE_REPLY);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Mirror of showReplyTab for approvals; loading is separate, in loadApprovals.
	 */
	final void showApprovalTab() {
		replyCountText.setTextColor(this.getResources().getColor(R.color.gray));
        approvalCountText.setTextColor(this.getResources().getColor(R.color.zteblue));
        floatReplyCountText.setTextColor(this.getResources().getColor(R.color.gray));
        floatApprovalCountText.setTextColor(this.getResources().getColor(R.color.zteblue));
        adapter.setType(TYPE_APPROVAL);
        adapter.notifyDataSetChanged();
	}

	/**
	 * A null desc keeps the previous wait text and only changes visibility.
	 */
	public void showWaitCover(boolean isShow, String desc) {
		if (desc != null) {
			waitContentText.setText(desc);
		}

		if (isShow) {
			waitCover.setVisibility(View.VISIBLE);
		} else {
			waitCover.setVisibility(View.GONE);
		}
	}

	/**
	 * While the image viewer is visible, back hides it instead of leaving; otherwise the activity
	 * finishes with a slide-out animation.
	 */
	@Override
	public void onBackPressed() {

		// Only the first fragment in the manager is checked, the image viewer added in setupViews.
		if (getSupportFragmentManager().getFragments().size() > 0) {
			Fragment frag = getSupportFragmentManager().getFragments().get(0);
			if (frag.isVisible()) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.hide(frag);
				transaction.commit();

			} else {
				super.onBackPressed();
				this.overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		} else {
			super.onBackPressed();
			this.overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}

	/**
	 * Runs on the task's worker thread, not the UI thread, so every outcome is reported by posting
	 * a message to the handler instead of touching views here. When debugMode is set, no
	 * request is made and only message 101 is sent.
	 */
	private void fetchReplies(String position) {
		if(GlobalContext.debugMode) {
			handler.sendEmptyMessage(101);
		}else {
			// Example: with 36 replies loaded, a bottom load asks for offset 36 and up to 36 more;
			// a top load always starts at 0.
			int begin = 0;
			if(position.equals(POSITION_BOTTOM)) {
				begin = replies.size();
			}
			try {
				HttpClient http = new HttpClient();
				RepliesRequestBean reqBean = new RepliesRequestBean();
				reqBean.setOrigArticleID(subject.getOrigArticleID());
				int limit = 36;
				reqBean.setBegin(begin);
				reqBean.setLimit(limit);
				reqBean.setSid(GlobalContext.getLoginRandomBean().getSid());
				String request = new Gson().toJson(reqBean);
				String response = http.post(GlobalContext.getInstance().getCircleRepliesUrl(), request);
				Log.i(TAG, response);
				ReplyBean replyResp = new ReplyBean();
				// A response counts as parseable when its text contains "code" anywhere; otherwise
				// a failure message is sent without parsing.
				boolean isValid = response.contains("code") ? true : false;
				if (isValid) {
					Gson gson = new Gson();
					replyResp = gson.fromJson(response, ReplyBean.class);
					if (replyResp.getCode() == 0) {
						ArrayList<ReplyBean> data = replyResp.getData();
						// An empty page only counts as "no more data" on a bottom load; an empty
						// top load still goes through as a normal result, so the list is cleared.
						if(position.equals(POSITION_BOTTOM) && (data==null || data.size()==0)) {
							handler.sendEmptyMessage(MSG_NO_MORE_DATA);
						}else {
							// The position travels with the data so that handleRepliesResult knows
							// whether to replace or append.
							Message msg = new Message();
							msg.what = MSG_REPLIES_LOADED;
							msg.obj = data;
							Bundle b = new Bundle();
							b.putString(KEY_POSITION, position);
							msg.setData(b);
							handler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 100;
						msg.obj = getString(R.string.get_replies_failed) + ":" + replyResp.getFailinfo();
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = getString(R.string.get_replies_failed)
							+ ":data is invalid";
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 100;
				msg.obj = getString(R.string.get_replies_failed) + ":" + e.getMessage();
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Same flow as fetchReplies against the approvals URL. The request carries only the article id
	 * and session id, with no paging fields, so each call asks for the whole approval list.
	 */
	private void fetchApprovals(String position) {
		if(GlobalContext.debugMode) {
			handler.sendEmptyMessage(101);
		}else {
			int begin = 0;
            if(position.equals(POSITION_BOTTOM)) {
            	begin = approvals.size();
			}
			try {
				HttpClient http = new HttpClient();
				ApprovalRequestBean reqBean = new ApprovalRequestBean();
				reqBean.setOrigArticleID(subject.getOrigArticleID());
				reqBean.setSid(GlobalContext.getLoginRandomBean().getSid());
				String request = new Gson().toJson(reqBean);
				String response = http.post(GlobalContext.getInstance().getCircleApprovalUrl(), request);
				Log.i(TAG, response);
				ApprovalBean approvalBean = new ApprovalBean();
				boolean isValid = response.contains("code") ? true : false;
				if (isValid) {
					Gson gson = new Gson();
					approvalBean = gson.fromJson(response, ApprovalBean.class);
					if (approvalBean.getCode() == 0) {
						ArrayList<ApprovalBean> data = approvalBean.getData();
						// A bottom load with no data reports no more data; a top load posts its
						// result even when empty.
						if(position.equals(POSITION_BOTTOM) && (data==null || data.size()==0)) {
							handler.sendEmptyMessage(MSG_NO_MORE_DATA);
						}else {
							Message msg = new Message();
							msg.what = MSG_APPROVALS_LOADED;
							msg.obj = data;
							Bundle b = new Bundle();
							b.putString(KEY_POSITION, position);
							msg.setData(b);
							handler.sendMessage(msg);
						}
					} else {
						// This failure text omits the server's failinfo, unlike the other senders.
						Message msg = new Message();
						msg.what = 100;
						msg.obj = getString(
								R.string.get_approval_failed);
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = getString(R.string.get_approval_failed)
							+ ":data is invalid";
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 100;
				msg.obj = getString(R.string.get_approval_failed) + ":" + e.getMessage();
				handler.sendMessage(msg);
			}
        }
	}

	/**
	 * Posts a reply to the post or to replyTarget. Blank input after trimming never reaches the
	 * network and is reported through the failure code with a "cannot be null" text. Success only
	 * sends MSG_REPLY_SENT; refreshing the list is left to the handler.
	 */
	private void sendReply() {
		String reply = replyInput.getText().toString().trim();
		String startTips = getString(R.string.reply_content) + getString(R.string.can_not_be_null);
		if (reply.equals("")) {
			Message msg = new Message();
			msg.what = 100;
			msg.obj = startTips;
			handler.sendMessage(msg);
		} else {
			try {
				HttpClient http = new HttpClient();
				AddCircleSubjectRequestBean requestBean = new AddCircleSubjectRequestBean();
				requestBean.setOrigArticleID(subject.getOrigArticleID());
				requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
				requestBean.setContent(reply);
				// Replying to a reply targets that reply's article id, otherwise the post's own
				// id. The target author's id and name are sent only when the target is not
				// anonymous.
				if(replyingToReply) {
					if(replyTarget.getIsAnonymous() == 0) {
						requestBean.setReplyID(replyTarget.getAuthorID());
						requestBean.setReplyName(replyTarget.getAuthorName());
					}
					requestBean.setReplyArticleID(replyTarget.getArticleID());
				}else {
					if(subject.getIsAnonymous() == 0) {
						requestBean.setReplyID(subject.getAuthorID());
						requestBean.setReplyName(subject.getAuthorName());
					}
					requestBean.setReplyArticleID(subject.getOrigArticleID());
				}
				// The sender's own anonymity comes from the check box state, not from the
				// target's.
				if(anonymousReply) {
					requestBean.setIsAnonymous(1);
				}else {
					requestBean.setIsAnonymous(0);
				}
				String request = new Gson().toJson(requestBean);
				String response = http.post(GlobalContext.getInstance().getPostCircleUrl(), request);
				Log.i(TAG, response);
				AddCircleSubjectBean replyBean = new AddCircleSubjectBean();
				boolean isValid = response.contains("code") ? true : false;
				if (isValid) {
					Gson gson = new Gson();
					replyBean = gson.fromJson(response, AddCircleSubjectBean.class);
					if (replyBean.getCode() == 0) {
						handler.sendEmptyMessage(MSG_REPLY_SENT);
					} else {
						Message msg = new Message();
						msg.what = 100;
						msg.obj = getString(R.string.reply_failed) + ":" + replyBean.getFailinfo();
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = getString(R.string.reply_failed) + ":data is invalid";
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 100;
				msg.obj = getString(R.string.reply_failed) + ":" + e.getMessage();
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Sends an approval for the post and reports success or failure through the handler, using the
	 * same parse check as the other senders.
	 */
	private void sendApproval() {
		try {
			HttpClient http = new HttpClient();
			ApprovalCircleRequestBean requestBean = new ApprovalCircleRequestBean();
			requestBean.setOrigArticleID(subject.getOrigArticleID());
			requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
			// Always sends 1, so this call only approves and never withdraws an approval.
			requestBean.setIsApprove(1);
			String request = new Gson().toJson(requestBean);
			String response = http.post(GlobalContext.getInstance().getApproveCircleUrl(), request);
			Log.i(TAG, response);
			ApprovalCircleBean approvalBean = new ApprovalCircleBean();
			boolean isValid = response.contains("code") ? true : false;
			if (isValid) {
				Gson gson = new Gson();
				approvalBean = gson.fromJson(response, ApprovalCircleBean.class);
				if (approvalBean.getCode() == 0) {
					handler.sendEmptyMessage(MSG_APPROVED);
				} else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = getString(R.string.approval_failed) + ":" + approvalBean.getFailinfo();
					handler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = 100;
				msg.obj = getString(R.string.approval_failed) + ":data is invalid";
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 100;
			msg.obj = getString(R.string.approval_failed) + ":" + e.getMessage();
			handler.sendMessage(msg);
		}
	}

	/**
	 * Dispatches on the first string, which matches the tag given as the first execute argument in
	 * this class; for the two fetches, the second string is the position. Unknown tags do nothing.
	 * Per the worker-thread note on fetchReplies, every branch runs off the UI thread.
	 */
	@Override
	public void onStringsResult(String... result) {
		if (result.length >= 1) {
			if (result[0].equals(TASK_GET_REPLIES)) {
				fetchReplies(result[1]);
			} else if (result[0].equals(TASK_GET_APPROVALS)) {
				fetchApprovals(result[1]);
			} else if (result[0].equals(TASK_ADD_REPLY)) {
				sendReply();
			} else if (result[0].equals(TASK_APPROVAL)) {
				sendApproval();
			}
		}
	}
	
	/**
	 * Rewrites each reply's relative time label against the current clock: under a minute shows
	 * "just", under an hour shows minutes, under a day shows hours, and anything older shows the
	 * raw publish time.
	 */
	private void updatePublishTimeDesc() {
        if(replies != null) {
        	for (ReplyBean replyBean : replies) {
            	long publishMillis = DateUtil.getTimeMillis(replyBean.getPublishTime());
        		Date now = new Date();
        		long timeSpace = now.getTime() - publishMillis;
        		// A publish time in the future gives a negative span and also lands in the "just"
        		// branch.
        		if(timeSpace < 60000) {
        			replyBean.setPublishTimeDesc(getString(R.string.publishtime_desc_just));
        		}else if(timeSpace >=60000 && timeSpace <3600000) {
        			// The cast happens before the division, which is safe here because the span is
        			// under 3,600,000 ms. Example: 150,000 ms gives 2 minutes, and in the next
        			// branch 7,200,000 ms gives 2 hours.
        			int minute = (int) timeSpace / 60000;
        			replyBean.setPublishTimeDesc(minute + getString(R.string.publishtime_desc_minutes_ago));
        		}else if(timeSpace >=3600000 && timeSpace <86400000) {
        			int hour = (int) timeSpace / 3600000;
        			replyBean.setPublishTimeDesc(hour + getString(R.string.publishtime_desc_hours_ago));
        		}else {
        			replyBean.setPublishTimeDesc(replyBean.getPublishTime());
        		}
            }
		}
    }

	/**
	 * Merges a page of replies into the shared list, then recomputes time labels, refreshes the
	 * adapter and resets the count to the list size.
	 */
	void handleRepliesResult(ArrayList<ReplyBean> data, Bundle b) {
		Log.i(TAG, "initSubjects");
        // A top load clears the list even when data is null, so a failed-empty top page leaves no
        // replies shown.
        if(b.getString(KEY_POSITION).equals(POSITION_TOP)) {
        	replies.clear();
        	adapter.notifyDataSetChanged();
		}
		if (data != null) {
			for (ReplyBean reply : data) {
				// Duplicates are skipped through contains, so whatever equality ReplyBean defines
				// decides what counts as the same reply.
				if(!replies.contains(reply)) {
					replies.add(reply);
				}
			}
		}
		updatePublishTimeDesc();
		adapter.notifyDataSetChanged();
		updateReplyCount();
		
	}

	/**
	 * Unlike replies, null data changes nothing here, including no clearing on a top load, and no
	 * time labels are computed for approvals.
	 */
	final void handleApprovalsResult(ArrayList<ApprovalBean> data, Bundle b) {
		Log.i(TAG, "initSubjects");
		if(data != null) {
			if(b.getString(KEY_POSITION).equals(POSITION_TOP)) {
				approvals.clear();
				adapter.notifyDataSetChanged();
			}
			for (ApprovalBean subject : data) {
				if(!approvals.contains(subject)) {
					approvals.add(subject);
				}
			}
			adapter.notifyDataSetChanged();
			updateApprovalCount();
		}
	}
	
	/**
	 * Cancels any running replies task and starts a new one for the given position; the
	 * replace-or-append choice is made later in handleRepliesResult.
	 */
	final void refreshReplies(String position) {
		repliesTask.cancel(true);
		repliesTask = null;
		repliesTask = taskFactory.createTask(this);
        repliesTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, TASK_GET_REPLIES, position);
	}
	
	/**
	 * Same as refreshReplies for approvals; it relies on approvalsTask having been created in
	 * startInitialLoad or loadApprovals.
	 */
	final void refreshApprovals(String position) {
		approvalsTask.cancel(true);
		approvalsTask = null;
		approvalsTask = taskFactory.createTask(this);
		approvalsTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, TASK_GET_APPROVALS, position);
	}
	
	/**
	 * Sets the approval count to the number of loaded approvals and writes it to both tab copies.
	 */
	private void updateApprovalCount() {
		subject.setApprovalCount(approvals.size());
        approvalCountText.setText(getString(R.string.approval) + " " + subject.getApprovalCount());
        floatApprovalCountText.setText(getString(R.string.approval) + " " + subject.getApprovalCount());
	}

	/**
	 * Must run before any task starts, since every worker method posts to this handler.
	 */
	protected void initHandler() {
		this.handler = new DetailMessageHandler(this);
	}
	
}
