/*
 * Turns worker messages into updates on the check task list screen. Every branch except code 3
 * hides the wait cover, ends the pull-to-refresh animation and clears isLoading. Clearing
 * isLoading is what lets the next load begin. Code 0 passes the loaded rows and the message bundle
 * to appendCheckTasks, 100 toasts the error text carried in obj, and 1 toasts the no-data string.
 */
package com.soltavex.huiju.modules.task.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;

import java.util.ArrayList;

/**
 * 类名称：CheckTaskHandler<br>
 * 类描述：巡检任务列表的Handler<br>
 *
 */
class CheckTaskHandler extends Handler {

    /**
     * 巡检任务列表界面
     */
    final CheckTaskListActivity activity;
    
	/**
	 * 构造函数
	 * @param context 巡检任务列表界面
	 */
	CheckTaskHandler(CheckTaskListActivity context) {
	    this.activity = context;
	}
	
	@SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                activity.showWaitCover(false, null);
                activity.pullToRefreshList.onRefreshComplete();
                activity.isLoading = false;
                // The cast relies on the sender putting an ArrayList of InfoListBean in obj; the
                // bundle from getData is handed on as is for appendCheckTasks to read.
                ArrayList<InfoListBean> results = (ArrayList<InfoListBean>) msg.obj;
                activity.appendCheckTasks(results, msg.getData());
            }
                break;
                
            case 100: {
                activity.pullToRefreshList.onRefreshComplete();
                activity.showWaitCover(false, null);
                String errorInfo = (String) msg.obj;
                Toast.makeText(activity, errorInfo, Toast.LENGTH_SHORT).show();
                activity.isLoading = false;
            }
                break;
                
            case 1: {
                activity.pullToRefreshList.onRefreshComplete();
                activity.showWaitCover(false, null);
                activity.isLoading = false;
                Toast.makeText(activity,
                        activity.getString(R.string.get_null_history_data),
                        Toast.LENGTH_SHORT).show();
            }
                break;
                
            // Code 3 only rebuilds the type filters and leaves the wait cover, refresh state and
            // isLoading untouched.
            case 3: 
                activity.showTypeFilters();
                break;
                
            // Any other code, such as 2 or 101, just resets the loading state with no toast.
            default:
                activity.showWaitCover(false, null);
                activity.pullToRefreshList.onRefreshComplete();
                activity.isLoading = false;
                break;
        }
    }

}
