/*
 * Applies a chosen task type as the list filter and reloads the list from the first page.
 */
package com.soltavex.huiju.modules.task.ui;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.support.lib.MyAsyncTask;

/**
 * 类名称：InfoTypeClickListener<br>
 * 类描述：根据类型筛选巡查任务<br>
 *
 */
class InfoTypeClickListener implements View.OnClickListener {
    
    /**
     * 巡检任务列表
     */
    final CheckTaskListActivity activity;
    
    /**
     * 巡检任务的类型信息
     */
    final InfoTypeBean infoType;
    
    
    /**
     * 构造函数
     * @param context 巡检任务列表界面
     * @param infoType 巡检任务的类型信息
     */
    InfoTypeClickListener(CheckTaskListActivity context, InfoTypeBean infoType) {
        this.activity = context;
        this.infoType = infoType;
    }
    
    
    @Override
    public void onClick(View v) {
        // The popup is closed first so the wait cover shown next is not hidden behind it.
        if (activity.filterPopup.isShowing()) {
            activity.filterPopup.dismiss();
        }
        activity.showWaitCover(true,
                activity.getString(R.string.wait_trains_data));
        // The new type id is stored before the replacement task starts, so it is in place when
        // that task runs; "top" reloads from the start instead of appending to rows loaded under
        // the old filter.
        activity.typeFilter = infoType.getId();
        activity.checkListTask.cancel(true);
        activity.checkListTask = null;
        activity.checkListTask = activity.taskRunner.createTask(activity);
        activity.checkListTask.executeOnExecutor(MyAsyncTask.EXECUTOR, "getCheckList",
                "top");
    }
}
