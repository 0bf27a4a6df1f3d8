/*
 * Opens the detail screen for a tapped favorites row. The row's MyFavorBean is copied field by
 * field into a new InfoListBean, which is then routed by its catalog value to either the notice
 * detail or the training detail screen.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.bean.MyFavorBean;
import com.soltavex.huiju.ui.UIHelper;

class MyFavorItemClickListener implements
        AdapterView.OnItemClickListener {
    final MyFavorActivity activity;

    MyFavorItemClickListener(MyFavorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Object item = parent.getItemAtPosition(position);
        // Positions whose item is null or not a MyFavorBean are ignored rather than cast.
        if (!(item instanceof MyFavorBean)) {
            return;
        }
        MyFavorBean fb = (MyFavorBean) item;
        InfoListBean infoBean = new InfoListBean();
        infoBean.setId(fb.getId());
        // The pinned flag is set to 0 rather than copied from the favorite.
        infoBean.setIsTop(0);
        infoBean.setType(fb.getType());
        infoBean.setImg(fb.getImg());
        infoBean.setTitle(fb.getTitle());
        infoBean.setPublishtime(fb.getPublishtime());
        infoBean.setRead(fb.getRead());
        // The score is filled from the bean's getStore value.
        infoBean.setScore(fb.getStore());
        infoBean.setAbstracts(fb.getAbstracts());
        infoBean.setCommentcount(fb.getCommentcount());
        infoBean.setViewcount(fb.getViewcount());
        infoBean.setCatalog(fb.getCatalog());

        // Any catalog other than "1" or "2" opens nothing, and a null catalog throws a
        // NullPointerException here.
        if (fb.getCatalog().equals("1")) {//通知公告Catalog相同，唯一用来区分信息的参数

            UIHelper.openNotifyDetailActivity(activity, infoBean);
        } else if (fb.getCatalog().equals("2")) {

            UIHelper.openTrainDetailActivity(activity, infoBean, null, null);

        }
    }
}
