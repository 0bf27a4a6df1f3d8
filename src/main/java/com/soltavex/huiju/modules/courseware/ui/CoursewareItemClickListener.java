/*
 * On a list tap, stores the tapped entry in the fragment, shows a wait view and asks the
 * courseware manager to load that entry's detail.
 */
package com.soltavex.huiju.modules.courseware.ui;

import android.view.View;
import android.widget.AdapterView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;

class CoursewareItemClickListener implements AdapterView.OnItemClickListener {
    final CoursewareFragment fragment;

    CoursewareItemClickListener(CoursewareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fragment.infoList directly, so that list must match the adapter's
        // order; CreateOrderListener later reads the selectedInfo set here.
        this.fragment.selectedInfo = ((InfoListBean) this.fragment.infoList.get(position));
        this.fragment.selectedInfo.setCatalog("10");

        ((CoursewareActivity) this.fragment.getActivity()).showWaitView(true, fragment.getString(R.string.wait_get_coursewares));
        this.fragment.coursewareManager.loadCoursewareDetail(this.fragment, this.fragment.selectedInfo);
    }
}
