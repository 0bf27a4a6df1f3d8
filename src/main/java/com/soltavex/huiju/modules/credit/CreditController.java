/*
 * Fetches the logged-in user's credit data and hands it to a BundleCallback as a Bundle. start
 * stores the callback and launches a task from TaskFactory with the action string. onStringsResult
 * matches that action and runs fetchCredit, which posts the sid as JSON to the credits URL and
 * parses the reply. Results arrive as code 0 with the bean under "data", or as code 100 with a
 * message under "error".
 */
package com.soltavex.huiju.modules.credit;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.credit.bean.MyCreditBean;
import com.soltavex.huiju.modules.credit.bean.MyCreditsRequestBean;
import com.soltavex.huiju.support.http.HttpHelper;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseActivity;

/**
 * 页面相关的逻辑控制类
 * 
 */
public class CreditController implements StringsCallback{
	
	private static final String ACTION_GET_CREDIT = "getCredit";
	private static final String TAG = "MyCreditController";
	
	private TaskFactory taskFactory;
	private TaskFactory.CallbackTask task;
	private BaseActivity activity;
	private BundleCallback callback;
	
	public static CreditController create(){
		return new CreditController();
	}

	/**
	 * 构造
	 */
	public CreditController(){
		taskFactory = new TaskFactory();
	}

	/**
	 * 设置当前担负的activity
	 *
	 * @param  activity 当前担负的activity
	 */
	public void setActivity(BaseActivity activity){
		this.activity = activity;
	}
	
	public void start(BundleCallback callback){
		this.callback = callback;
		// Any earlier task is cancelled and dropped before a new one is made, since each start
		// also replaces the callback field.
		if(task != null){
			task.cancel(true);
			task = null;
		}
		task = taskFactory.createTask(this);
		task.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, ACTION_GET_CREDIT);
	}
	
	private void fetchCredit(){
		Bundle bundle = new Bundle();
		bundle.putString("type", "creditsExchange");
		try {
			HttpHelper httpClient = new HttpHelper();
			MyCreditsRequestBean myCreditRequest = new MyCreditsRequestBean();
			myCreditRequest.setSid(GlobalContext.getLoginRandomBean().getSid());
			String data = httpClient.post(GlobalContext.getInstance().getMyCreditsUrl(),new Gson().toJson(myCreditRequest));
			Log.i(TAG,data);
			// A reply that does not contain the text "code" is reported as invalid without being
			// parsed; a parsed nonzero code passes the server's failinfo on as the error.
			if(data.contains("code")) {
				Gson gson = new Gson();
				MyCreditBean myCredit = gson.fromJson(data, MyCreditBean.class);
				if (myCredit.getCode() == 0) {
					bundle.putSerializable("data", myCredit);
					callback.onBundleResult(0, bundle);
				} else {
					bundle.putString("error", myCredit.getFailinfo());
					callback.onBundleResult(100, bundle);
				}
			}else{
				bundle.putString("error","data is invalid");
				callback.onBundleResult(100,bundle);
			}
		} catch (Exception e) {
			bundle.putString("error", e.getMessage());
			callback.onBundleResult(100, bundle);
		}
	}

	@Override
	public void onStringsResult(String... strings) {
		if (strings.length >= 1) {

			String action = strings[0];

			if (action.equals(ACTION_GET_CREDIT)) {
				fetchCredit();
			}
		}
	}
}
