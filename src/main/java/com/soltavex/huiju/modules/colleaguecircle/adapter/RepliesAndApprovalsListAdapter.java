/*
 * Backs a list that shows either an article's replies or its approvals, depending on a type
 * string. Rows share one layout, and each row view keeps a holder of its child views. Reply rows
 * show time, text and, for the logged-in author, a delete label; approval rows show only the name
 * and an approve icon. Deleting runs from DeleteReplyHandler to showDeleteDialog to
 * DeleteConfirmListener, which starts pendingTask. onStringsResult turns a "deleteTask" result
 * into deleteReply, whose outcome is posted to ReplyMessageHandler, and on success that handler
 * calls removeReply.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.colleaguecircle.bean.ApprovalBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.DeleteCircleBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.DeleteCircleRequestBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.ReplyBean;
import com.soltavex.huiju.modules.colleaguecircle.ui.ColleagueSubDetailActivity;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.widget.CustomDialog;
import com.soltavex.huiju.ui.widget.RoundImageView;

import java.util.ArrayList;

/**
 * 回复列表适配器
 */
public class RepliesAndApprovalsListAdapter extends BaseAdapter implements
		StringsCallback {

	private static final String TAG = "RepliesAndApprovalsListAdapter";
	private LayoutInflater inflater;
	/**
	 * Package-visible so the listener and handler classes can reach it for dialogs, strings, the
	 * wait cover and the reply count.
	 */
	ColleagueSubDetailActivity activity;
	private ArrayList<ReplyBean> replies;
	private ArrayList<ApprovalBean> approvals;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Handler handler;
	/**
	 * Only the exact value "REPLY" selects the reply list; any other value, including "reply" in
	 * lower case, selects approvals. setType can change it later.
	 */
	private String type = "REPLY";
	private String articleId = "";
	
	// task
	TaskFactory taskFactory = new TaskFactory();
	/**
	 * Task name that onStringsResult dispatches on; DeleteConfirmListener passes the same literal
	 * as the task's first string.
	 */
	private static final String DELETE_TASK = "deleteTask";
	/**
	 * Replaced by DeleteConfirmListener on each confirmed delete, after the old task is cancelled.
	 */
	TaskFactory.CallbackTask pendingTask;
	
	// message:
	private static final int DELETE_SUCCESS_WHAT = 5;

	/**
	 * 构造方法
	 */
	public RepliesAndApprovalsListAdapter(
			ColleagueSubDetailActivity activity,
			ArrayList<ReplyBean> replies,
			ArrayList<ApprovalBean> approvals,
			String type,
			String articleId) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.replies = replies;
		this.approvals = approvals;
		this.type = type;
		options = ImageOptionsFactory.getUserFaceOptions();
		this.articleId = articleId;
		// A task exists from the start because DeleteConfirmListener calls cancel on it before its
		// first replacement.
		this.pendingTask = taskFactory.createTask(this);
		// The handler is built during construction, so it is bound to the looper of the thread
		// that creates the adapter.
		initHandler();
	}

	/**
	 * 获取对象数量
	 */
	@Override
	public int getCount() {
		// A null or empty list counts as 0; for example, type "APPROVAL" with 3 approvals gives 3
		// whatever the reply list holds.
		if (this.type.equals("REPLY")) {
			return (null == replies || replies.size() == 0) ? 0 : replies
					.size();
		} else {
			return (null == approvals || approvals.size() == 0) ? 0 : approvals
					.size();
		}

	}

	/**
	 * 获取对象
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * 获取对象ID
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 获得列表项视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Only a newly inflated row gets a new holder; a recycled row reuses the holder stored in
		// its tag, so the view lookups run once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.colleague_reply_approval_list_item, null);
			if (convertView != null) {
				vh = new ViewHolder();// 只创建一次
				vh.userFace = (RoundImageView) convertView
						.findViewById(R.id.user_face);
				vh.userInfo = (TextView) convertView
						.findViewById(R.id.user_info);
				vh.replyTime = (TextView) convertView
						.findViewById(R.id.reply_time);
				vh.replyContent = (TextView) convertView
						.findViewById(R.id.reply_content);
				vh.approveImg = (ImageView) convertView
						.findViewById(R.id.approve_img);
				vh.deleteReply = (TextView) convertView
						.findViewById(R.id.delete_reply);
				convertView.setTag(vh);
			}
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// A recycled row may last have shown the other type, so each branch sets the visibility of
		// every child view it touches.
		if (this.type.equals("REPLY")) {
			ReplyBean item = replies.get(position);

			imageLoader.displayImage(item.getImage(), vh.userFace,
					options);

			// An isAnonymous value of 1 replaces the author's name with the anonymous string; any
			// other value shows the name.
			String authorName = item.getIsAnonymous() == 1 ? activity
					.getString(R.string.anonymous) : item.getAuthorName();
			// A null or blank target name also falls back to the anonymous string; it is only used
			// in the reply prefix below.
			String replyName = item.getReplyName() == null
					|| item.getReplyName().trim().equals("") ? activity
					.getString(R.string.anonymous) : item.getReplyName();
			vh.userInfo.setText(authorName);
			vh.replyTime.setText(item.getPublishTimeDesc());
			vh.replyTime.setVisibility(View.VISIBLE);

			String oldArticleId = item.getArticleID();
			// Hidden first, so that a recycled row that showed the user's own reply loses the
			// label; only replies by the logged-in user turn it back on.
			vh.deleteReply.setVisibility(View.GONE);
			if (item.getAuthorID().equals(
					GlobalContext.getLoginBean().getUserid())) {
				vh.deleteReply.setVisibility(View.VISIBLE);
				vh.deleteReply.setOnClickListener(new DeleteReplyHandler(this, oldArticleId));
			}

			// With articleId "A1", a reply whose target is "A1 " (trimmed to "A1") shows only its
			// content. A reply to another reply by N shows the reply string, then "@N:", then the
			// content. A reply with no target shows plain content.
			if (item.getReplyArticleID() != null) {
				if (item.getReplyArticleID().trim().equals(articleId)) {
					vh.replyContent.setText(item.getContent());
				} else {
					vh.replyContent.setText(activity.getString(R.string.reply)
							+ "@" + replyName + ":" + item.getContent());
				}
			} else {
				vh.replyContent.setText(item.getContent());
			}
			vh.replyContent.setVisibility(View.VISIBLE);
			vh.approveImg.setVisibility(View.GONE);
		} else {
			ApprovalBean item = approvals.get(position);

			imageLoader.displayImage(item.getImage(), vh.userFace,
					options);

			vh.userInfo.setText(item.getUserName());
			vh.deleteReply.setVisibility(View.GONE);
			vh.replyTime.setVisibility(View.GONE);
			vh.replyContent.setVisibility(View.GONE);
			vh.approveImg.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds a row's child views in the row's tag.
	 */
	private final class ViewHolder {
		public RoundImageView userFace;
		public TextView userInfo;
		public TextView replyTime;
		public TextView replyContent;
		public ImageView approveImg;
		public TextView deleteReply;
	}

	
	  /**
	   * Builds a confirm dialog that only its buttons can close: OK starts the delete through
	   * DeleteConfirmListener, and cancel just closes the dialog.
	   */
	  final void showDeleteDialog(String articleId) {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setTitle(R.string.delete_reply);
		builder.setMessage(activity.getString(R.string.confirm_delete_reply));
		builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this, articleId));
		builder.setNegativeButton(R.string.cacel, new CancelDialogListener(this));
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Makes a blocking HTTP post, reached through onStringsResult, that sends the article id and
	 * session id as JSON to the delete URL. It reports only through handler messages: what 5 with
	 * the id when the code is 0, otherwise what 100 with a failure text. Every path, including a
	 * thrown exception, posts one message, which hides the wait cover.
	 */
	private void deleteReply(String articleId) {
		try {
			HttpClient client = new HttpClient();
			DeleteCircleRequestBean requestBean = new DeleteCircleRequestBean();
			requestBean.setArticleID(articleId);
			requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());

			Object requestObj = requestBean;
			Gson gson = new Gson();
			String requestData = gson.toJson(requestObj);
			String url = GlobalContext.getInstance().getDeleteCircleUrl();
			String response = client.post(url, requestData);
			Log.i(TAG, response);
			DeleteCircleBean responseBean;
			// A body that lacks the text "code" is treated as malformed and never parsed.
			if (response.contains("code")) {
				Gson gsonResp = new Gson();
				responseBean = gsonResp.fromJson(response,
						DeleteCircleBean.class);
				// Code 0 means success; any other code appends the server's failinfo to the error
				// text.
				if (responseBean.getCode() == 0) {
					Message msg = new Message();
					msg.what = DELETE_SUCCESS_WHAT;
					msg.obj = articleId;
					handler.sendMessage(msg);
				} else {
					// 删除失败
					Message msg = new Message();
					msg.what = 100;
					msg.obj = activity.getString(R.string.delete_reply_failed)
							+ ":" + responseBean.getFailinfo();
					handler.sendMessage(msg);
				}
			} else {
				// 数据格式非法
				Message msg = new Message();
				msg.what = 100;
				msg.obj = activity.getString(R.string.delete_reply_failed)
						+ ":data is invalid";
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			// Any exception thrown in the try block ends in a what 100 message that carries the
			// exception's message text.
			e.printStackTrace();
			// 删除失败
			Message msg = new Message();
			msg.what = 100;
			msg.obj = activity.getString(R.string.delete_reply_failed) + ":"
					+ e.getMessage();
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onStringsResult(String... result) {
		// Only a first string equal to "deleteTask" triggers deleteReply, which takes the article
		// id from the second string.
		if (result.length >= 1) {
			if (result[0].equals(DELETE_TASK)) {
				deleteReply(result[1]);
			}
		}
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Removes the first reply with the given article id and refreshes the list. Breaking right
	 * after the removal stops the for-each loop from going on over the changed list. The
	 * activity's reply count is updated even when no reply matched.
	 */
	final void removeReply(String articleId) {
		for (ReplyBean bean : replies) {
			if (bean.getArticleID().equals(articleId)) {
				replies.remove(bean);
				this.notifyDataSetChanged();
				break;
			}
		}
		activity.updateReplyCount();
	}

	/**
	 * Subclasses may override this to install another handler; deleteReply needs one in place
	 * before any delete finishes.
	 */
	protected void initHandler() {
		handler = new ReplyMessageHandler(this);

	}
}
