/*
 * Opens a tapped survey. States 1 and 2 go to the answering screen, and every other state goes to
 * the statistics screen for that survey's id.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class ItemClickListener implements AdapterView.OnItemClickListener {
    ItemClickListener(SurveyActivity activity) {
        this.activity = activity;
    }

    private final SurveyActivity activity;

    public void onItemClick(AdapterView listView, View view, int position, long clickId) {
        // The list position is reduced by one before indexing infoList, so position 1 reads
        // infoList entry 0.
        InfoListBean bean = (InfoListBean) activity.infoList.get(position - 1);
        if (bean.getState() == 1 || bean.getState() == 2) {
            UIHelper.openSurveyDoingActivity(activity, bean, "5");
        }
        else {
            UIHelper.openStatisticActivity(activity, bean.getId());
        }
    }
}
