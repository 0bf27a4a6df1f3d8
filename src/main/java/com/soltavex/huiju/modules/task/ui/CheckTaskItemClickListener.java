/*
 * Opens the detail screen for the check task row the user taps.
 */
package com.soltavex.huiju.modules.task.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.bean.CheckTaskResult;
import com.soltavex.huiju.ui.UIHelper;

/**
 * 类名称：CheckTaskItemClickListener<br>
 * 类描述：监听巡检任务列表项的点击事件<br>
 *
 */
class CheckTaskItemClickListener implements AdapterView.OnItemClickListener {
    
    /**
     * 巡检任务列表界面
     */
    final CheckTaskListActivity activity;
    
    /**
     * 构造函数
     * @param context 巡检任务列表界面
     */
    CheckTaskItemClickListener(CheckTaskListActivity context) {
        this.activity = context;
    }

    
    /*
     * 点击巡查任务按钮，进入巡查详情界面
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int postion, final long id) {
        // The click position is one ahead of the index in checkTasks, so position 1 opens
        // checkTasks.get(0). The element is cast to CheckTaskResult, so the list must hold that
        // type.
        UIHelper.openCheckDetailActivity(activity, (CheckTaskResult) activity.checkTasks.get(postion - 1));
    }

}
