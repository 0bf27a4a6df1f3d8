/*
 * Runs info list and info detail requests as background tasks and reports each result to a
 * BundleCallback. A request stores its callback and starts a task with a method name and
 * arguments, and onStringsResult reads them back in that order to call fetchInfoList or
 * fetchInfoDetail. Those methods post a Gson-built JSON body, parse the reply, and call back with
 * 0 and the data or with 100 and an error, in a bundle tagged with type, label and catalog. The
 * callbacks and the current info are shared fields, so each new request changes who receives later
 * results.
 */
package com.soltavex.huiju.modules.main;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoDetailRequestBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.bean.InfoListRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;

import java.util.ArrayList;

public class MainHttpController implements StringsCallback {

	private static final String TAG = "MainHttpController";
	public static final String CATALOG_VIDEO = "视频";
	public static final String CATALOG_AUDIO = "音频";
	public static final String CATALOG_IMAGE_TEXT = "图文";
	private final static String METHOD_GET_INFO_LIST = "getInfoList";
	private final static String METHOD_GET_INFO_DETAIL = "getInfoDetail";
	/**
	 * One list callback serves all three catalogs, so a later request for any catalog redirects
	 * the results of tasks still running.
	 */
	private BundleCallback listCallback, detailCallback;
	/**
	 * There is one task slot per catalog plus one for details; a new request cancels only the task
	 * in its own slot.
	 */
	private TaskFactory.CallbackTask videoTask, audioTask, imageTextTask, detailTask;
	private InfoListBean currentInfo;
	
	private TaskFactory taskManager = new TaskFactory();
	
	public MainHttpController(){}
	
	public static MainHttpController create(){
		return new MainHttpController();
	}
	
	/**
	 * 请求信息数据列表
	 * 
	 * @param begin
	 *            起始记录数
	 * @param limit
	 *            获取数量
	 * */
	public void requestInfoList(BundleCallback callback, String begin,
			String limit, String catalog) {
		listCallback = callback;
		// Catalog must be non-null. A value other than the three constants starts no task, though
		// the callback is still replaced.
		if(catalog.equals(CATALOG_VIDEO)){
			if(videoTask != null){
				videoTask.cancel(true);
				videoTask = null;
			}
			videoTask = taskManager.createTask(this);
			// The argument order here (method, begin, limit, catalog) is the order onStringsResult
			// reads back.
			videoTask.executeOnExecutor(MyAsyncTask.EXECUTOR, METHOD_GET_INFO_LIST, begin, limit, catalog);
		}
		if(catalog.equals(CATALOG_AUDIO)){
			if(audioTask != null){
				audioTask.cancel(true);
				audioTask = null;
			}
			audioTask = taskManager.createTask(this);
			audioTask.executeOnExecutor(MyAsyncTask.EXECUTOR, METHOD_GET_INFO_LIST, begin, limit, catalog);
		}
		if(catalog.equals(CATALOG_IMAGE_TEXT)){
			if(imageTextTask != null){
				imageTextTask.cancel(true);
				imageTextTask = null;
			}
			imageTextTask = taskManager.createTask(this);
			imageTextTask.executeOnExecutor(MyAsyncTask.EXECUTOR, METHOD_GET_INFO_LIST, begin, limit, catalog);
		}
	}
	

	/**
	 * 请求详细信息
	 * 
	 * @param info
	 *            信息列表请求返回的列表数据，其中的#getCatalog()和#getId()来自此变量的值
	 */
	public void requestInfoDetail(BundleCallback callback, InfoListBean info, String catalog) {
		this.detailCallback = callback;
		this.currentInfo = info;
		if(detailTask != null){
			detailTask.cancel(true);
			detailTask = null;
		}
		detailTask = taskManager.createTask(this);
		// The info's own catalog goes out as the request catalog, while the catalog argument only
		// becomes the bundle's label.
		detailTask.executeOnExecutor(MyAsyncTask.EXECUTOR, METHOD_GET_INFO_DETAIL, info.getCatalog(), catalog);
	}

	/**
	 * Synchronized, so two list fetches on one controller run one after another. The catalog name
	 * arrives as label and is sent as the single labels entry, while the request catalog is fixed
	 * to "10". Begin and limit must parse as integers; otherwise the exception message is reported
	 * with code 100.
	 */
	private synchronized void fetchInfoList(String begin, String limit,
			String label) {
		Bundle params = new Bundle();
		params.putString("type", "infoListLabelData");
		params.putString("label", label);
		params.putString("catalog", "10");
		try {
			HttpClient httpClient = new HttpClient();
			InfoListRequestBean postData = new InfoListRequestBean();
			postData.setSid(GlobalContext.getLoginRandomBean().getSid());
			postData.setCatalog("10");
			postData.setBegin(Integer.parseInt(begin));
			postData.setLimit(Integer.parseInt(limit));
			ArrayList<String> labels = new ArrayList<String>();
			labels.add(label);
			postData.setLabels(labels);

			String response = httpClient.post(GlobalContext.getInstance().getInfoListUrl(),
					new Gson().toJson(postData));
			Log.i(TAG, response);
			// A reply without the text "code" is rejected before Gson parsing; a reply that
			// contains it but fails to parse ends in the catch block.
			if (response.contains("code")) {
				InfoListBean infoResult = new Gson().fromJson(response,
						InfoListBean.class);
				if (infoResult.getCode() == 0) {
					// For lists only the data part goes back, whereas details send the whole
					// parsed bean.
					params.putSerializable("data", infoResult.getData());
					listCallback.onBundleResult(0, params);
				} else {
					params.putString("error", infoResult.getFailinfo());
					listCallback.onBundleResult(100, params);
				}
			} else {
				params.putString("error", "data is invalid");
				listCallback.onBundleResult(100, params);
			}
		} catch (Exception e) {
			params.putString("error", e.getMessage());
			listCallback.onBundleResult(100, params);
		}
	}

	private void fetchInfoDetail(String catalog, String label) {
		Bundle params = new Bundle();
		params.putString("type", "infoListDetail");
		params.putString("label", label);
		params.putString("catalog", catalog);
		// Without a stored info there is no id to send, so the error is reported and no request is
		// made.
		if (currentInfo == null) {
			params.putString("error", "主题信息不存在");
			detailCallback.onBundleResult(100, params);
		} else {
			try {
				HttpClient httpClient = new HttpClient();
				InfoDetailRequestBean postData = new InfoDetailRequestBean();
				postData.setCatalog(catalog);
				postData.setId(currentInfo.getId());
				postData.setSid(GlobalContext.getLoginRandomBean().getSid());

				String response = httpClient.post(
						GlobalContext.getInstance().getInfoDetailUrl(), new Gson().toJson(postData));
				Log.i(TAG, response);
				if (response.contains("code")) {
					InfoDetailBean infoResult = new Gson().fromJson(
							response, InfoDetailBean.class);
					if (infoResult.getCode() == 0) {
						params.putSerializable("data", infoResult);
						detailCallback.onBundleResult(0, params);
					} else {
						params.putString("error", infoResult.getFailinfo());
						detailCallback.onBundleResult(100, params);
					}
				} else {
					params.putString("error", "data is invalid");
					detailCallback.onBundleResult(100, params);
				}
			} catch (Exception e) {
				params.putString("error", e.getMessage());
				detailCallback.onBundleResult(100, params);
			}
		}

	}

	@Override
	public void onStringsResult(String... result) {
		if(result.length >= 1){
			// result[0] names the method; for details, the next two strings are the info catalog
			// and the label.
			if(result[0].equals(METHOD_GET_INFO_LIST))
				fetchInfoList(result[1], result[2], result[3]);
			else if(result[0].equals(METHOD_GET_INFO_DETAIL))
				fetchInfoDetail(result[1], result[2]);
		}
	}

}
