/*
 * Handles touches on a training row's comment area: it highlights the comment icon while pressed
 * and restores it afterwards. On lift it opens the comments screen for the row's bean.
 */
package com.soltavex.huiju.modules.train.adapter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

/**
 * 类名称：CommentTouchListener<br>
 * 类描述：微培训评论触摸事件<br>
 *
 */
class CommentTouchListener implements View.OnTouchListener {
    
    /**
     * 微培训列表适配器
     */
    final TrainListAdapter adapter;
    
    /**
     * 评论图标
     */
    final ImageView icon;
    
    /**
     * 微培训
     */
    final InfoListBean bean;
    
    /**
     * 构造函数
     * @param adapter
     * @param icon 评论图标
     * @param bean 微培训
     */
    CommentTouchListener(TrainListAdapter adapter, ImageView icon, InfoListBean bean) {
        this.adapter = adapter;
        this.icon = icon;
        this.bean = bean;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Returning true here keeps the move and up events of this gesture coming to this
            // listener.
            case MotionEvent.ACTION_DOWN: {
                Log.i("huiju.TrainListAdapter", "ACTION_DOWN");
                icon.setImageDrawable(adapter.activity.getResources().getDrawable(
                        R.drawable.bottom_icon_chat_focus1));
                return true;
            }

            case MotionEvent.ACTION_UP: {
                Log.i("huiju.TrainListAdapter", "ACTION_UP");
                // The normal icon is restored on lift only when y >= 0, that is, when the finger
                // did not end above the view's top. A move above the top has already restored it.
                if (event.getY() >= 0) {
                    icon.setImageDrawable(adapter.activity.getResources().getDrawable(
                            R.drawable.bottom_icon_chat_nor1));
                }
                // The screen opens on every lift. It gets null, the literal "2" (the same value
                // TrainActivity sends as catalog), and the bean's type and id.
                UIHelper.openCommentsActivity(adapter.activity, null, "2",
                        bean.getType(), bean.getId());
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                // Negative y means the finger went above the area, so the highlight is dropped
                // while the gesture goes on.
                if (event.getY() < 0) {
                    icon.setImageDrawable(adapter.activity.getResources().getDrawable(
                            R.drawable.bottom_icon_chat_nor1));
                }
                return true;
            }
        }
        return true;
    }
}
