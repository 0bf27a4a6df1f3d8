/*
 * Runs six kinds of info requests as background tasks: type list, paged info list, detail,
 * sub-labels, favorite and approve. Each task is created with this controller as its
 * StringsCallback and started with strings whose first element names the job, and onStringsResult
 * dispatches on that name to a fetch method. Each request method stores its callback and inputs in
 * fields, cancels the previous task of the same kind, then starts a new one on the thread pool.
 * Each fetch method posts a Gson-encoded request carrying the session sid, parses the reply and
 * reports through the stored callback: 0 for success, 100 for errors with an "error" string, and 2
 * for an empty bottom page of the list. Every result Bundle is tagged with a "type" key naming the
 * request.
 */
package com.soltavex.huiju.support.http;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoDetailRequestBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.bean.InfoListRequestBean;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.bean.InfoTypeRequestBean;
import com.soltavex.huiju.bean.MyApprovalTriggerBean;
import com.soltavex.huiju.bean.MyApprovalTriggerRequestBean;
import com.soltavex.huiju.bean.MyFavorTriggerBean;
import com.soltavex.huiju.bean.MyFavorTriggerRequestBean;
import com.soltavex.huiju.bean.SubLabelsBean;
import com.soltavex.huiju.bean.SubLabelsRequestBean;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;

import java.util.ArrayList;

public class InfoController extends Object implements StringsCallback {
	public static final int TASK_ID = 1010;

	private static final String TAG = "HttpController";

	private TaskFactory taskFactory;
	/**
	 * One callback per request kind. Each is overwritten by the next request of that kind, so a
	 * result goes to whichever callback was registered last.
	 */
	private BundleCallback infoTypeCallback;
	private BundleCallback infoListCallback;
	private BundleCallback infoDetailCallback;
	private BundleCallback subLabelsCallback;
	private BundleCallback collectCallback;
	private BundleCallback approvalCallback;
	
	/**
	 * The latest task of each kind, kept so that a new request can cancel the one still in flight.
	 */
	private TaskFactory.CallbackTask infoTypeTask;
	private TaskFactory.CallbackTask infoListTask;
	private TaskFactory.CallbackTask infoDetailTask;
	private TaskFactory.CallbackTask subLabelsTask;
	private TaskFactory.CallbackTask collectTask;
	private TaskFactory.CallbackTask approvalTask;

	/**
	 * Inputs passed from the request methods to the fetch methods through fields, since only
	 * strings travel as task arguments. A later request of the same kind replaces them.
	 */
	private InfoListBean selectedInfo;
	private InfoListBean collectTarget;
	private InfoListBean approvalTarget;
	private ArrayList<String> labels;
	/**
	 * Job names sent as the first task argument and matched in onStringsResult.
	 */
	private static final String TASK_GET_INFO_TYPE = "getInfoTypeTask";
	private static final String TASK_GET_INFO_LIST = "getInfoList";
	private static final String TASK_GET_INFO_DETAIL = "getInfoDetail";
	private static final String TASK_GET_SUB_LABELS = "getSubLabels";
	private static final String TASK_COLLECT_INFO = "collectInfo";
	private static final String TASK_APPROVAL_INFO = "approvalInfo";

	public static InfoController newInstance() {
		return new InfoController();
	}

	public InfoController() {
		super();

		taskFactory = new TaskFactory();
	}

	public void requestInfoType(BundleCallback callback, String catalog) {
		this.infoTypeCallback = callback;

		// The old task is cancelled with interruption allowed and dropped, then a fresh task is
		// created for this request.
		if (infoTypeTask != null) {
			infoTypeTask.cancel(true);
			infoTypeTask = null;
		}

		infoTypeTask = taskFactory.createTask(this);
		// These arrive in onStringsResult as values[0], the job name, and values[1], the catalog.
		infoTypeTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, TASK_GET_INFO_TYPE, catalog);
	}

	public void requestInfoList(BundleCallback callback, InfoTypeBean typeBean, String begin, String position, String catalog) {
		this.infoListCallback = callback;
		// A null type bean means no type filter and is sent as an empty string.
		String type = typeBean == null ? "" : typeBean.getId();

		if (infoListTask != null) {
			infoListTask.cancel(true);
			infoListTask = null;
		}

		infoListTask = taskFactory.createTask(this);
		// The argument order must match the indices onStringsResult reads: type, begin, position
		// and catalog in values[1] to values[4].
		infoListTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, TASK_GET_INFO_LIST, type, begin, position, catalog);
	}

	public void requestInfoDetail(BundleCallback callback, InfoListBean detailBean) {
		this.infoDetailCallback = callback;
		// The bean itself stays in selectedInfo; only its catalog travels as a task argument.
		this.selectedInfo = detailBean;

		if (infoDetailTask != null) {
			infoDetailTask.cancel(true);
			infoDetailTask = null;
		}

		infoDetailTask = taskFactory.createTask(this);
		infoDetailTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, TASK_GET_INFO_DETAIL, detailBean.getCatalog());
	}

	public void requestSubLabels(BundleCallback callback, ArrayList<String> labels) {
		this.labels = labels;
		this.subLabelsCallback = callback;

		if (subLabelsTask != null) {
			subLabelsTask.cancel(true);
			subLabelsTask = null;
		}

		subLabelsTask = taskFactory.createTask(this);
		// No extra arguments; fetchSubLabels reads the labels field instead.
		subLabelsTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, TASK_GET_SUB_LABELS);
	}

	public void requestCollect(BundleCallback callback, InfoListBean bean) {
		this.collectTarget = bean;
		this.collectCallback = callback;

		if (collectTask != null) {
			collectTask.cancel(true);
			collectTask = null;
		}

		collectTask = taskFactory.createTask(this);
		// No extra arguments; fetchCollect reads collectTarget.
		collectTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, TASK_COLLECT_INFO);
	}

	public void requestApproval(BundleCallback callback, InfoListBean bean) {
		this.approvalTarget = bean;
		this.approvalCallback = callback;

		if (approvalTask != null) {
			approvalTask.cancel(true);
			approvalTask = null;
		}

		approvalTask = taskFactory.createTask(this);
		// No extra arguments; fetchApproval reads approvalTarget.
		approvalTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, TASK_APPROVAL_INFO);
	}

	/**
	 * Every path reports once. It sends result 0 with "data" holding the types, or result 100 with
	 * "error" holding the server failinfo, a fixed invalid-data text, or the exception message.
	 */
	private void fetchInfoType(String catalog) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "infoType");
		bundle.putString("catalog", catalog);

		try {
			HttpClient client = new HttpClient();

			InfoTypeRequestBean requestBean = new InfoTypeRequestBean();
			requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
			requestBean.setCatalog(catalog);

			String data = client.post(GlobalContext.getInstance().getTypeUrl(), new Gson().toJson(requestBean));
			Log.i(TAG, data);
			// A reply that does not contain the text "code" anywhere is treated as invalid before
			// any JSON parsing.
			if (data.contains("code")) {
				InfoTypeBean infoTypeBean = new Gson().fromJson(data, InfoTypeBean.class);
				if (infoTypeBean.getCode() == 0) {
					bundle.putSerializable("data", infoTypeBean.getTypes());
					infoTypeCallback.onBundleResult(0, bundle);
				} else {
					String failInfo = infoTypeBean.getFailinfo();
					bundle.putString("error", failInfo);
					infoTypeCallback.onBundleResult(100, bundle);
				}
			} else {
				bundle.putString("error", "data is invalid");
				infoTypeCallback.onBundleResult(100, bundle);
			}
		} catch (Exception e) {
			String error = e.getMessage();
			bundle.putString("error", error);
			infoTypeCallback.onBundleResult(100, bundle);
		}
	}

	private void fetchInfoList(String type, String begin, String position, String catalog) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "infoListData");
		bundle.putString("catalog", catalog);

		try {
			HttpClient client = new HttpClient();

			InfoListRequestBean requestBean = new InfoListRequestBean();
			requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
			requestBean.setCatalog(catalog);
			// Integer.parseInt throws on a non-numeric begin, and that ends as result 100. Each
			// request asks for a limit of 24 items.
			requestBean.setBegin(Integer.parseInt(begin));
			requestBean.setLimit(24);
			requestBean.setType(type);

			String data = client.post(GlobalContext.getInstance().getInfoListUrl(), new Gson().toJson(requestBean));
			Log.i(TAG, data);
			if (data.contains("code")) {
				InfoListBean infoListBean = new Gson().fromJson(data, InfoListBean.class);
				if (infoListBean.getCode() == 0) {
					ArrayList<InfoListBean> list = infoListBean.getData();
					// A "bottom" request with a null or empty list gets result 2 and a bundle
					// without position or data. For any other position, an empty or null list
					// still goes out as result 0.
					if (position.equals("bottom") && (list == null || list.size() == 0))
						infoListCallback.onBundleResult(2, bundle);
					else {
						// The position is echoed back alongside the list.
						bundle.putString("position", position);
						bundle.putSerializable("data", list);
						infoListCallback.onBundleResult(0, bundle);
					}
				} else {
					String failInfo = infoListBean.getFailinfo();
					bundle.putString("error", failInfo);
					infoListCallback.onBundleResult(100, bundle);
				}
			} else {
				bundle.putString("error", "data is invalid");
				infoListCallback.onBundleResult(100, bundle);
			}
		} catch (Exception e) {
			String error = e.getMessage();
			bundle.putString("error", error);
			infoListCallback.onBundleResult(100, bundle);
		}
	}

	private void fetchInfoDetail(String catalog) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "infoListDetail");
		bundle.putString("catalog", catalog);

		// Guards the selectedInfo field set by requestInfoDetail. With no bean, a fixed message is
		// reported as result 100 and no request is sent.
		if (selectedInfo == null) {
			bundle.putString("error", "主题信息不存在");
			infoDetailCallback.onBundleResult(100, bundle);
		} else {
			try {
				HttpClient client = new HttpClient();

				InfoDetailRequestBean requestBean = new InfoDetailRequestBean();
				requestBean.setCatalog(catalog);
				// The id comes from the stored bean, while the catalog comes from the task
				// argument, which requestInfoDetail took from the same bean.
				requestBean.setId(selectedInfo.getId());
				requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());

				String data = client.post(GlobalContext.getInstance().getInfoDetailUrl(), new Gson().toJson(requestBean));
				Log.i(TAG, data);
				if (data.contains("code")) {
					InfoDetailBean infoDetailBean = new Gson().fromJson(data, InfoDetailBean.class);
					if (infoDetailBean.getCode() == 0) {
						// The whole parsed reply is returned as data, not a sub-field of it.
						bundle.putSerializable("data", infoDetailBean);
						infoDetailCallback.onBundleResult(0, bundle);
					} else {
						String failinfo = infoDetailBean.getFailinfo();
						bundle.putString("error", failinfo);
						infoDetailCallback.onBundleResult(100, bundle);
					}
				} else {
					bundle.putString("error", "data is invalid");
					infoDetailCallback.onBundleResult(100, bundle);
				}
			} catch (Exception e) {
				String error = e.getMessage();
				bundle.putString("error", error);
				infoDetailCallback.onBundleResult(100, bundle);
			}
		}
	}

	private void fetchSubLabels() {
		Bundle bundle = new Bundle();
		bundle.putString("type", "subLabels");
		// A null or empty labels list is rejected locally with result 100, and no network call is
		// made.
		if (labels == null || labels.size() == 0) {
			bundle.putString("error", "标签不存在");
			subLabelsCallback.onBundleResult(100, bundle);
		} else {
			try {
				HttpClient client = new HttpClient();

				SubLabelsRequestBean requestBean = new SubLabelsRequestBean();
				requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
				requestBean.setLabels(labels);

				String data = client.post(GlobalContext.getInstance().getSubLabelsUrl(), new Gson().toJson(requestBean));
				Log.i(TAG, data);
				if (data.contains("code")) {
					SubLabelsBean subLabelsBean = new Gson().fromJson(data, SubLabelsBean.class);
					if (subLabelsBean.getCode() == 0) {
						// Only the labels part of the reply is returned.
						bundle.putSerializable("data", subLabelsBean.getLabels());
						subLabelsCallback.onBundleResult(0, bundle);
					} else {
						String failInfo = subLabelsBean.getFailinfo();
						bundle.putString("error", failInfo);
						subLabelsCallback.onBundleResult(100, bundle);
					}
				} else {
					bundle.putString("error", "data is invalid");
					subLabelsCallback.onBundleResult(100, bundle);
				}
			} catch (Exception e) {
				String error = e.getMessage();
				bundle.putString("error", error);
				subLabelsCallback.onBundleResult(100, bundle);
			}
		}
	}

	private void fetchCollect() {
		Bundle bundle = new Bundle();
		bundle.putString("type", "collectInfo");

		try {
			HttpClient client = new HttpClient();

			MyFavorTriggerRequestBean requestBean = new MyFavorTriggerRequestBean();
			requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
			// The catalog is held as a string on the bean but sent as an int. A non-numeric
			// catalog throws NumberFormatException and is reported as result 100, as is a null
			// collectTarget.
			requestBean.setCatalog(Integer.parseInt(collectTarget.getCatalog()));
			requestBean.setType(collectTarget.getType());
			requestBean.setId(collectTarget.getId());
			// isfavorite is fixed at 1; no path in this class sends another value.
			requestBean.setIsfavorite(1);

			String data = client.post(GlobalContext.getInstance().getTriggerFavoriteUrl(), new Gson().toJson(requestBean));
			Log.i(TAG, data);
			if (data.contains("code")) {
				MyFavorTriggerBean myFavorTriggerBean = new Gson().fromJson(data, MyFavorTriggerBean.class);
				if (myFavorTriggerBean.getCode() == 0) {
					bundle.putSerializable("data", myFavorTriggerBean);
					collectCallback.onBundleResult(0, bundle);
				} else {
					String failInfo = myFavorTriggerBean.getFailinfo();
					bundle.putString("error", failInfo);
					collectCallback.onBundleResult(100, bundle);
				}
			} else {
				bundle.putString("error", "data is invalid");
				collectCallback.onBundleResult(100, bundle);
			}
		} catch (Exception e) {
			String error = e.getMessage();
			bundle.putString("error", error);
			collectCallback.onBundleResult(100, bundle);
		}
	}

	/**
	 * Follows the same steps as fetchCollect, but uses approvalTarget, the approve URL and
	 * isapprove fixed at 1.
	 */
	private void fetchApproval() {
		Bundle bundle = new Bundle();
		bundle.putString("type", "approvalInfo");

		try {
			HttpClient client = new HttpClient();

			MyApprovalTriggerRequestBean requestBean = new MyApprovalTriggerRequestBean();
			requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
			requestBean.setCatalog(Integer.parseInt(approvalTarget.getCatalog()));
			requestBean.setType(approvalTarget.getType());
			requestBean.setId(approvalTarget.getId());
			requestBean.setIsapprove(1);

			String data = client.post(GlobalContext.getInstance().getTriggerApproveUrl(), new Gson().toJson(requestBean));
			Log.i(TAG, data);
			if (data.contains("code")) {
				MyApprovalTriggerBean myApprovalTriggerBean = new Gson().fromJson(data, MyApprovalTriggerBean.class);
				if (myApprovalTriggerBean.getCode() == 0) {
					bundle.putSerializable("data", myApprovalTriggerBean);
					approvalCallback.onBundleResult(0, bundle);
				} else {
					String failInfo = myApprovalTriggerBean.getFailinfo();
					bundle.putString("error", failInfo);
					approvalCallback.onBundleResult(100, bundle);
				}
			} else {
				bundle.putString("error", "data is invalid");
				approvalCallback.onBundleResult(100, bundle);
			}
		} catch (Exception e) {
			String error = e.getMessage();
			bundle.putString("error", error);
			approvalCallback.onBundleResult(100, bundle);
		}
	}

	@Override
	public void onStringsResult(String... values) {
		// Only values.length >= 1 is checked. The branches read up to values[4] and rely on the
		// request methods passing enough arguments; TASK_GET_INFO_LIST needs five. An unknown job
		// name is ignored.
		if (values.length >= 1) {
			String type = values[0];

			if (type.equals(TASK_GET_INFO_TYPE))
				fetchInfoType(values[1]);
			else if (type.equals(TASK_GET_INFO_LIST))
				fetchInfoList(values[1], values[2], values[3], values[4]);
			else if (type.equals(TASK_GET_INFO_DETAIL))
				fetchInfoDetail(values[1]);
			else if (type.equals(TASK_GET_SUB_LABELS))
				fetchSubLabels();
			else if (type.equals(TASK_COLLECT_INFO))
				fetchCollect();
			else if (type.equals(TASK_APPROVAL_INFO))
				fetchApproval();
		}
	}

}
