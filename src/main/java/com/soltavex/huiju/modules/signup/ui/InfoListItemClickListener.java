/*
 * Opens the detail screen for a tapped row of the signup list, looking the row's item up in the
 * activity's infoList.
 */
package com.soltavex.huiju.modules.signup.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class InfoListItemClickListener implements AdapterView.OnItemClickListener {

    final SignupActivity activity;

    InfoListItemClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a header row, so positions are shifted by one
        activity.signupItem = (InfoListBean) activity.infoList.get(position - 1);
        // The item is stored on the activity first, and then the detail screen opens with that
        // same item and the value 1.
        UIHelper.openSignupDetailActivity(activity, activity.signupItem, 1);
    }
}
