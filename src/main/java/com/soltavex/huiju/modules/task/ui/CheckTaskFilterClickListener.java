/*
 * Opens the filter popup below the list screen's root view when the filter button is tapped; while
 * the popup is already showing, a tap does nothing.
 */
package com.soltavex.huiju.modules.task.ui;

import android.view.View;

import com.soltavex.huiju.support.image.DensityUtil;

/**
 * 类名称：CheckTaskFilterClickListener<br>
 * 类描述：监控筛选按钮的点击事件<br>
 *
 */
class CheckTaskFilterClickListener implements View.OnClickListener {
    
    /**
     * 巡检任务列表界面
     */
    final CheckTaskListActivity activity;
    
    /**
     * 构造函数
     * @param context 巡检任务列表界面
     */
    CheckTaskFilterClickListener(CheckTaskListActivity context) {
        this.activity = context;
    }


    @Override 
    public void onClick(View v) {
        if (!activity.filterPopup.isShowing()) {
            // showAsDropDown offsets from the anchor's bottom-left corner, so y = -height + 45dp
            // puts the popup 45dp below the root's top. At density 3 with a 1080px width, x = 1080
            // - 450 = 630px.
            activity.filterPopup.showAsDropDown(activity.rootView,
                    activity.rootView.getWidth() - DensityUtil.dpToPx(150),
                    -activity.rootView.getHeight()+DensityUtil.dpToPx(45));
        }
    }
    
}
