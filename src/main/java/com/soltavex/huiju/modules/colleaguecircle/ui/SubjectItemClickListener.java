package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.ui.UIHelper;

/**
 * Opens the tapped subject with its replies and approvals; position 0 is the list's refresh
 * header.
 */
class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    final ColleagueActivity activity;

    SubjectItemClickListener(ColleagueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position n maps to subjects.get(n - 1), so 1 is the first subject. Position 0 and any
        // row past the list are ignored.
        if (position >= 1 && position - 1 < activity.subjects.size()) {
            UIHelper.openColleagueSubDetailActivity(activity, activity.subjects.get(position - 1));
        }
    }
}
