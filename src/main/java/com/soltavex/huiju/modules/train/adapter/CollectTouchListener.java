/*
 * Handles touches on a training row's favorite area, swapping the favorite icon as the finger goes
 * down, moves and lifts. On lift it asks the hosting TrainActivity to submit a favorite for the
 * row's bean.
 */
package com.soltavex.huiju.modules.train.adapter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.train.ui.TrainActivity;

/**
 * 类名称：CollectTouchListener<br>
 * 类描述：收藏事件的触摸监听<br>
 *
 */
class CollectTouchListener implements View.OnTouchListener {
    
    /**
     * 适配器
     */
    final TrainListAdapter adapter;
    
    /**
     * 需要收藏的微培训
     */
    final InfoListBean bean;
    
    /**
     * 图标
     */
    final ImageView icon;
    
    /**
     * 构造函数
     * @param adapter
     * @param icon 图标
     * @param bean 需要收藏的微培训
     */
    CollectTouchListener(TrainListAdapter adapter, ImageView icon, InfoListBean bean) {
        this.adapter = adapter;
        this.icon = icon;
        this.bean = bean;
    }

    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on down is what makes this listener keep getting the move and up
            // events of the same gesture.
            case MotionEvent.ACTION_DOWN: {
                Log.i("huiju.TrainListAdapter", "ACTION_DOWN");
                icon.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.icon_collection_nor));
                return true;
            }

            case MotionEvent.ACTION_UP: {
                Log.i("huiju.TrainListAdapter", "ACTION_UP");
                // getY is measured from the view's top, so y >= 0 means the finger did not lift
                // above the top edge; only then is the focus icon set here.
                if (event.getY() >= 0) {
                    icon.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.icon_collection_focus));
                }
                ((TrainActivity)adapter.activity).collectTrain(bean);
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                // A move above the view's top edge (negative y) switches to the focus icon before
                // the finger lifts.
                if (event.getY() < 0) {
                    icon.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.icon_collection_focus));   
                }
                return true;
            }
        }
        return true;
    }

}
