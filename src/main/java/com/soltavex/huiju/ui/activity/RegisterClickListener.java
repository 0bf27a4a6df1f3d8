/*
 * Opens the web page activity titled with the register text when the register control is tapped.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.LoginBean;
import com.soltavex.huiju.ui.UIHelper;

class RegisterClickListener implements View.OnClickListener{
    final LoginActivity activity;

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The bean carries the page details for UIHelper; here its href is set to an empty string
        // and its title to the register text.
        LoginBean.ADBean adBean = new LoginBean.ADBean();
        adBean.setHref("");
        adBean.setTitle(activity.getString(R.string.register));
        UIHelper.openWebShowActivity(activity, adBean);
    }
}
