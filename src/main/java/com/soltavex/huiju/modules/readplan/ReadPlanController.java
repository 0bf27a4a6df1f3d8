/*
 * Sends a credits-exchange request built from a ReadPlanExchangeRequestBean and reports the
 * outcome through a BundleCallback. startExchange stores the listener and request in fields, then
 * runs a TaskFactory task tagged "exchange"; the task hands the tag back through onStringsResult,
 * which runs doExchange. Each result Bundle carries type "creditsExchange" and either code 0 with
 * the parsed bean under "data" or code 100 with text under "error".
 */
package com.soltavex.huiju.modules.readplan;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.readplan.bean.ReadPlanExchangeBean;
import com.soltavex.huiju.modules.readplan.bean.ReadPlanExchangeRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseActivity;

public class ReadPlanController implements StringsCallback{

	private static final String TAG = "ReadPlanController";
	
	private static final String EXCHANGE = "exchange";
	
	private TaskFactory taskFactory = new TaskFactory();
	
	private TaskFactory.CallbackTask task;
	
	private BaseActivity activity;
	
	private BundleCallback listener;
	
	private ReadPlanExchangeRequestBean request;
	
	public static ReadPlanController newInstance(){
		return new ReadPlanController();
	}
	
	public void setActivity(BaseActivity activity){
		this.activity = activity;
	}
	
	public void startExchange(BundleCallback listener, ReadPlanExchangeRequestBean request){
		this.listener = listener;
		this.request = request;
		// Keeps only one exchange task: a running one is cancelled first, and because listener and
		// request are fields, a later call also replaces what an earlier run reads.
		if(task != null){
			task.cancel(true);
			task = null;
		}
		task= taskFactory.createTask(this);
		task.executeOnExecutor(MyAsyncTask.EXECUTOR, EXCHANGE);
	}
	
	private void doExchange(){
		Bundle bundle = new Bundle();
		bundle.putString("type", "creditsExchange");
		try{
			HttpClient client = new HttpClient();
			String url = GlobalContext.getInstance().getCreditExchangeUrl();
			String json = new Gson().toJson(request);
			String content = client.post(url, json);
			Log.i(TAG, content);
			// This is only a substring test: a body without the text "code" is reported as invalid
			// without being parsed.
			if(content.contains("code")){
				ReadPlanExchangeBean exchangeBean = new Gson().fromJson(content, ReadPlanExchangeBean.class);
				if(exchangeBean.getCode() == 0){
					bundle.putSerializable("data", exchangeBean);
					listener.onBundleResult(0, bundle);
				}else{
					//兑换失败
					bundle.putString("error", exchangeBean.getFailinfo());
					listener.onBundleResult(100, bundle);
				}
			}else{
				bundle.putString("error", "data is invalid");
				listener.onBundleResult(100, bundle);
			}
		}catch(Exception ex){
			bundle.putString("error", ex.getMessage());
			listener.onBundleResult(100, bundle);
		}
	}

	@Override
	public void onStringsResult(String... strings) {
		// An empty tag list is ignored, and any tag other than "exchange" does nothing.
		if(strings.length < 1){
			return;
		}
		if(strings[0].equals(EXCHANGE)){
			doExchange();
		}
	}
}
