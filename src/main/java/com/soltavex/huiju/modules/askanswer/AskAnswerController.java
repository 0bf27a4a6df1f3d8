/*
 * Fetches and posts ask-and-answer data for a screen. Each request method stores its callback and
 * inputs in fields, cancels any earlier task of the same kind, and starts a new TaskFactory task
 * with this controller as its StringsCallback and a kind string plus arguments. onStringsResult
 * dispatches on that kind string to one loader. The loader posts a Gson-built JSON body carrying
 * the login sid, checks the reply, and hands a Bundle to the stored callback with code 0. Failures
 * and empty "bottom" pages go instead to AskAnswerHandler as messages 100 and 1, which toast on
 * the current activity and call its loadData.
 */
package com.soltavex.huiju.modules.askanswer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoDetailRequestBean;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.bean.InfoTypeRequestBean;
import com.soltavex.huiju.modules.askanswer.bean.AddAskAnswerBean;
import com.soltavex.huiju.modules.askanswer.bean.AddAskAnswerRequestBean;
import com.soltavex.huiju.modules.askanswer.bean.AnswerBean;
import com.soltavex.huiju.modules.askanswer.bean.AnswerRequestBean;
import com.soltavex.huiju.modules.askanswer.bean.AskListBean;
import com.soltavex.huiju.modules.askanswer.bean.AskListRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseFragmentActivity;

import java.util.ArrayList;

public class AskAnswerController implements StringsCallback {

	/**
	 * Tasks
	 */
	private TaskFactory taskFactory = new TaskFactory();
	/**
	 * One callback per request kind; each is replaced by its request method and read by the
	 * matching loader when the task runs.
	 */
	private BundleCallback detailCallback;
	private BundleCallback infoTypeCallback;
	private BundleCallback listCallback;
	private BundleCallback addAnswerCallback;
	private BundleCallback answersCallback;
	/**
	 * Latest task of each kind, kept so the next request of that kind can cancel it first.
	 */
	private TaskFactory.CallbackTask detailTask;
	private TaskFactory.CallbackTask infoTypeTask;
	private TaskFactory.CallbackTask listTask;
	private TaskFactory.CallbackTask addAnswerTask;
	private TaskFactory.CallbackTask answersTask;
	/**
	 * Kind strings passed as the first task argument; onStringsResult compares against them to
	 * choose the loader.
	 */
	private final static String DETAIL_TASK = "getDetail";
	private final static String LIST_TASK = "getListTask";
	private final static String INFO_TYPE_TASK = "getInfoTypeTask";
	private final static String ADD_ANSWER_TASK = "addAskAnswerTask";
	private final static String ANSWERS_TASK = "getAnswersTask";
	/**
	 * Message code for a "bottom" page with no rows; AskAnswerHandler switches on the literal 1
	 * for it, and the loaders use the literal 100 for error toasts.
	 */
	private final static int MSG_NULL_HISTORY = 1;
	private static final String TAG = "Ask TaskController";
	/**
	 * Inputs saved by the request methods and read later by the loaders instead of being passed as
	 * task arguments, so a newer request replaces what a pending task will use.
	 */
	private AskListBean askItem;
	private String answerContent;
	/**
	 * Shared by requestAddAnswer and requestAnswers; whichever ran last sets it.
	 */
	private AskListBean replyTarget;
	private ArrayList<AddAskAnswerRequestBean.Image> images;
	/**
	 * Created in the constructor, so it binds to the Looper of the thread that builds the
	 * controller.
	 */
	private Handler handler;

	/**
	 * Single shared controller returned by getInstance.
	 */
	private static AskAnswerController instance;

	/**
	 * Creates the shared controller on first use and rebinds it to the given activity on every
	 * call, so toasts and loadData go to whichever activity asked last.
	 */
	public static AskAnswerController getInstance(BaseFragmentActivity activity) {

		if (instance == null) {
			instance = new AskAnswerController();
		}

		instance.setActivity(activity);

		return instance;
	}

	public AskAnswerController() {

		initHandler();
	}

	public void setActivity(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Read by the loaders for strings and by AskAnswerHandler when a message is handled, so it
	 * must be set before any request runs.
	 */
	BaseFragmentActivity activity;

	public void requestDetail(BundleCallback detailCallback, AskListBean info) {
		this.detailCallback = detailCallback;
		this.askItem = info;

		// Cancel and drop the earlier detail task so only the newest request of this kind keeps a
		// reference.
		if (detailTask != null) {
			detailTask.cancel(true);
			detailTask = null;
		}

		// The task gets this controller as its callback and DETAIL_TASK as its only argument;
		// loadDetail reads askItem from the field.
		detailTask = taskFactory.createTask(this);
		detailTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, DETAIL_TASK);
	}

	public void requestList(BundleCallback listCallback, String from,
			String startPosition, String channelID) {
		this.listCallback = listCallback;

		if (listTask != null) {
			listTask.cancel(true);
			listTask = null;
		}

		listTask = taskFactory.createTask(this);
		// The three strings arrive at loadList as params[1], params[2] and params[3] in this
		// order.
		listTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, LIST_TASK, from, startPosition, channelID);
	}

	public void requestInfoTypes(BundleCallback infoTypeCallback) {
		this.infoTypeCallback = infoTypeCallback;

		if (infoTypeTask != null) {
			infoTypeTask.cancel(true);
			infoTypeTask = null;
		}

		infoTypeTask = taskFactory.createTask(this);
		infoTypeTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, INFO_TYPE_TASK);
	}

	public void requestAddAnswer(BundleCallback addAnswerCallback,
			String answerContent, AskListBean replyTarget,
			ArrayList<AddAskAnswerRequestBean.Image> images) {
		this.addAnswerCallback = addAnswerCallback;
		this.answerContent = answerContent;
		this.replyTarget = replyTarget;
		this.images = images;
		if (addAnswerTask != null) {
			addAnswerTask.cancel(true);
			addAnswerTask = null;
		}

		// No arguments beyond the kind; addAnswer reads content, target and images from the fields
		// set above.
		addAnswerTask = taskFactory.createTask(this);
		addAnswerTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, ADD_ANSWER_TASK);
	}

	public void requestAnswers(BundleCallback answersCallback, String from,
			String startPosition, AskListBean replyTarget) {
		this.answersCallback = answersCallback;
		this.replyTarget = replyTarget;

		if (answersTask != null) {
			answersTask.cancel(true);
			answersTask = null;
		}

		answersTask = taskFactory.createTask(this);
		// from and startPosition become params[1] and params[2]; replyTarget travels through the
		// field.
		answersTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, ANSWERS_TASK, from, startPosition);
	}

	private void loadDetail() {

		Bundle bundle = new Bundle();

		Message msg = new Message();

		// A null item is reported straight to the callback with code 100 and an "info" string,
		// with no request and no toast.
		if (askItem == null) {
			bundle.putString("info", "The info obj is null");
			detailCallback.onBundleResult(100, bundle);
		} else {
			try {
				HttpClient httpClient = new HttpClient();
				InfoDetailRequestBean payloadBean = new InfoDetailRequestBean();
				// Detail requests use catalog "5"; the id is the item's original article id.
				payloadBean.setCatalog("5");
				payloadBean.setId(askItem.getOrigArticleID());
				payloadBean.setSid(GlobalContext.getLoginRandomBean().getSid());

				Gson gson = new Gson();
				String result = httpClient.post(GlobalContext.getInstance().getInfoDetailUrl(),
						gson.toJson(payloadBean));
				Log.i(TAG, result);
				// 验证结果
				if (result.contains("code")) {

					// Only a reply containing the text "code" is parsed; any other reply goes to
					// the invalid-data toast below.
					InfoDetailBean bean = gson
							.fromJson(result, InfoDetailBean.class);

					// Code 0 passes the whole InfoDetailBean under "data"; any other code toasts
					// the server's failinfo.
					if (bean.getCode() == 0) {
						bundle.putSerializable("data", bean);
						detailCallback.onBundleResult(0, bundle);
					} else {
						msg.obj = activity
								.getString(R.string.get_ask_detail_failed)
								+ ":" + bean.getFailinfo();
						msg.what = 100;
						handler.sendMessage(msg);
					}
				} else {
					msg.obj = activity
							.getString(R.string.get_ask_detail_failed)
							+ ":data is invalid";
					msg.what = 100;
					handler.sendMessage(msg);
				}

			} catch (Exception e) {
				// Any exception from building, sending or parsing the request becomes a toast
				// carrying the exception message.
				msg.obj = activity.getString(R.string.get_ask_detail_failed)
						+ ":" + e.getMessage();
				msg.what = 100;
				handler.sendMessage(msg);
			}
		}
	}

	private void loadList(String from, String startPosition, String channelID) {

		// 请求参数
		int begin = 0;
		Bundle bundle = new Bundle();
		bundle.putString("type", "infoListData");

		// 发送请求获取数据
		Message msg = new Message();
		try {
			// "top" always starts at 0; any other value parses startPosition, and a non-numeric
			// value lands in the catch as a toast. Example: from "bottom" with startPosition "32"
			// gives begin 32.
			if (!from.equals("top")) {
				begin = Integer.parseInt(startPosition);
			}

			HttpClient httpClient = new HttpClient();

			AskListRequestBean payloadBean = new AskListRequestBean();

			payloadBean.setBegin(begin);
			payloadBean.setType(channelID);
			// Pages hold up to 16 items; channelID is sent as the type.
			payloadBean.setLimit(16);
			payloadBean.setSid(GlobalContext.getLoginRandomBean().getSid());

			// convert to json.
			Gson gson = new Gson();
			String result = httpClient.post(GlobalContext.getInstance().getAskListUrl(),
					gson.toJson(payloadBean));
			Log.i(TAG, result);
			// 验证结果
			if (result.contains("code")) {
				AskListBean listBean = gson.fromJson(result,
						AskListBean.class);

				if (listBean.getCode() == 0) {

					ArrayList<AskListBean> data = listBean.getData();
					// For "bottom", a null or empty page sends MSG_NULL_HISTORY instead of calling
					// back; other positions pass data through even when it is null or empty.
					if (from.equals("bottom")) {
						if (data == null || data.size() == 0) {
							handler.sendEmptyMessage(MSG_NULL_HISTORY);
						} else {
							// "position" echoes from, so the callback receives where the page was
							// requested from.
							bundle.putString("position", from);
							bundle.putSerializable("data", data);
							listCallback.onBundleResult(0, bundle);
						}
					} else {
						bundle.putString("position", from);
						bundle.putSerializable("data", data);
						listCallback.onBundleResult(0, bundle);
					}
				} else {
					msg.what = 100;
					msg.obj = activity.getString(R.string.get_ask_failed)
							+ ":" + listBean.getFailinfo();
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 100;
				msg.obj = activity.getString(R.string.get_ask_failed)
						+ ":data is invalid";
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 100;
			msg.obj = activity.getString(R.string.get_ask_failed) + ":"
					+ e.getMessage();
			handler.sendMessage(msg);
		}
	}

	private void loadInfoTypes() {
		// 请求参数
		Bundle bundle = new Bundle();
		bundle.putString("type", "infoType");

		// 发送请求获取数据
		Message msg = new Message();
		try {
			HttpClient httpClient = new HttpClient();
			InfoTypeRequestBean postBean = new InfoTypeRequestBean();
			postBean.setSid(GlobalContext.getLoginRandomBean().getSid());
			// Type lists use catalog "8" and need only the sid.
			postBean.setCatalog("8");

			Gson gson = new Gson();
			String result = httpClient.post(GlobalContext.getInstance().getTypeUrl(),
					gson.toJson(postBean));
			Log.i(TAG, result);
			// 验证结果
			if (result.contains("code")) {
				InfoTypeBean typeBean = gson.fromJson(result,
						InfoTypeBean.class);

				if (typeBean.getCode() == 0) {

					// Only the types list is passed on, not the whole InfoTypeBean.
					bundle.putSerializable("data", typeBean.getTypes());
					infoTypeCallback.onBundleResult(0, bundle);
				} else {
					msg.obj = activity.getString(R.string.get_ask_type_failed)
							+ ":" + typeBean.getFailinfo();
					msg.what = 100;
					handler.sendMessage(msg);
				}
			} else {
				msg.obj = activity.getString(R.string.get_ask_type_failed)
						+ ":data is invalid";
				msg.what = 100;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			msg.obj = activity.getString(R.string.get_ask_type_failed) + ":"
					+ e.getMessage();
			msg.what = 100;
			handler.sendMessage(msg);
		}
	}

	private void addAnswer() {
		// Empty content is refused with a toast and no request is made.
		if (answerContent.equals("")) {
			Message msg = new Message();
			msg.what = 100;
			msg.obj = activity.getString(R.string.answer_content)
					+ activity.getString(R.string.can_not_be_null);
			handler.sendMessage(msg);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("type", "addAskAnswer");

			// The error prefix depends on replyTarget: null means a new question, otherwise an
			// answer to it.
			String error_text = activity.getString(R.string.add_ask_failed);
			if (replyTarget != null) {
				error_text = activity.getString(R.string.add_answer_failed);
			}
			try {
				HttpClient httpClient = new HttpClient();
				AddAskAnswerRequestBean postBean = new AddAskAnswerRequestBean();
				if (replyTarget != null) {
					// The reply carries the target's author id and name; both article id fields
					// take the target's original article id.
					postBean.setOrigArticleID(replyTarget.getOrigArticleID());
					postBean.setReplyID(replyTarget.getAuthorID());
					postBean.setReplyName(replyTarget.getAuthorName());
					postBean.setReplyArticleID(replyTarget.getOrigArticleID());
				}
				// Images are optional; null leaves the request's image list unset.
				if (images != null)
					postBean.setImageList(images);
				postBean.setSid(GlobalContext.getLoginRandomBean().getSid());
				postBean.setContent(answerContent);

				Gson gson = new Gson();
				// New questions and answers both post to the same ask URL.
				String result = httpClient.post(GlobalContext.getInstance()
						.getPostAskUrl(), gson.toJson(postBean));
				Log.i(TAG, result);
				// 验证结果
				if (result.contains("code")) {
					AddAskAnswerBean askBean = gson.fromJson(result,
							AddAskAnswerBean.class);

					if (askBean.getCode() == 0) {
						// Success returns the AddAskAnswerBean itself under "data".
						bundle.putSerializable("data", askBean);
						addAnswerCallback.onBundleResult(0, bundle);

					} else {
						Message msg = new Message();
						msg.what = 100;
						msg.obj = error_text + ":" + askBean.getFailinfo();
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = error_text + ":data is invalid";
					handler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 100;
				msg.obj = error_text + ":" + e.getMessage();
				handler.sendMessage(msg);
			}
		}
	}

	private void loadAnswers(String from, String startPosition) {
		// 请求参数
		int begin = 0;
		// Only "bottom" reads startPosition; it is parsed here before the try, so a non-numeric
		// value throws out of loadAnswers rather than becoming a toast.
		if (from.equals("bottom")) {
			begin = Integer.parseInt(startPosition);
		}
		Bundle bundle = new Bundle();
		bundle.putString("type", "getAskAnswers");
		// The position goes into the bundle up front, so every successful callback carries it.
		bundle.putString("position", from);

		// 发送请求获取数据
		Message msg = new Message();
		try {
			HttpClient httpClient = new HttpClient();

			AnswerRequestBean payloadBean = new AnswerRequestBean();

			// Answers are looked up by the target's original article id, 36 per page; a null
			// replyTarget throws here and the catch reports it as a toast.
			payloadBean.setOrigArticleID(replyTarget.getOrigArticleID());
			payloadBean.setBegin(begin);
			payloadBean.setLimit(36);
			payloadBean.setSid(GlobalContext.getLoginRandomBean().getSid());

			// convert to json.
			Gson gson = new Gson();
			String result = httpClient.post(GlobalContext.getInstance().getAskRepliesUrl(),
					gson.toJson(payloadBean));
			Log.i(TAG, result);
			// This empty bean is replaced by the parsed one when the reply contains "code".
			AnswerBean listBean = new AnswerBean();
			// 验证结果
			if (result.contains("code")) {
				listBean = gson.fromJson(result, AnswerBean.class);

				if (listBean.getCode() == 0) {

					ArrayList<AnswerBean> data = listBean.getData();
					// Same empty-page rule as loadList: a null or empty "bottom" page sends
					// MSG_NULL_HISTORY instead of calling the callback.
					if (from.equals("bottom")) {
						if (data == null || data.size() == 0) {
							handler.sendEmptyMessage(MSG_NULL_HISTORY);
						} else {
							bundle.putSerializable("data", data);
							answersCallback.onBundleResult(0, bundle);
						}
					} else {
						bundle.putSerializable("data", data);
						answersCallback.onBundleResult(0, bundle);
					}
				} else {
					msg.what = 100;
					msg.obj = activity.getString(R.string.get_answers_failed)
							+ ":" + listBean.getFailinfo();
					handler.sendMessage(msg);
				}

			} else {
				msg.what = 100;
				msg.obj = activity.getString(R.string.get_answers_failed)
						+ ":data is invalid";
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 100;
			msg.obj = activity.getString(R.string.get_answers_failed) + ":"
					+ e.getMessage();
			handler.sendMessage(msg);
		}
	}

	/**
	 * The first parameter identifies the request type, for example DETAIL_TASK.
	 * The number of following parameters depends on the first parameter.
	 */
	@Override
	public void onStringsResult(String... params) {
		// An empty argument list and any unrecognised kind are ignored; LIST_TASK needs four
		// strings and ANSWERS_TASK three, as supplied by the request methods.
		if (params.length >= 1) {
			if (params[0].equals(DETAIL_TASK)) {
				loadDetail();
			} else if (params[0].equals(LIST_TASK)) {
				loadList(params[1], params[2], params[3]);
			} else if (params[0].equals(INFO_TYPE_TASK)) {
				loadInfoTypes();
			} else if (params[0].equals(ADD_ANSWER_TASK)) {
				addAnswer();
			} else if (params[0].equals(ANSWERS_TASK)) {
				this.loadAnswers(params[1], params[2]);
			}
		}
	}

	/**
	 * *
	 * handle message.
	 * *
	 * */
	protected void initHandler() {
		// Errors and empty-page notices from the loaders reach the UI through this handler.
		handler = new AskAnswerHandler(this);
	}
}
