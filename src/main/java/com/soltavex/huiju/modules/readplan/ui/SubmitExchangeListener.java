/*
 * Validates the exchange popup's address, phone and name, then submits a credits-exchange request
 * for the selected book. Errors go to DetailHandler as what 100, which toasts them. On success the
 * popup closes, the values are saved for prefilling, a wait cover is shown, and ReadPlanController
 * reports the result through onBundleResult, where it leads to deductCredits.
 */
package com.soltavex.huiju.modules.readplan.ui;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.readplan.bean.ReadPlanExchangeRequestBean;

class SubmitExchangeListener implements View.OnClickListener {
    
    final ReadPlanDetailActivity activity;

    SubmitExchangeListener(final ReadPlanDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {

        // Values are trimmed first, so input made only of spaces counts as empty.
        String address = activity.addressView.getText().toString().trim();
        String exchangeUser = activity.exchangeNameView.getText().toString().trim();
        String tel = activity.telView.getText().toString().trim();
        // 发送消息到handler
        Message message = new Message();
        // Every validation error uses what 100. The popup stays open so the user can correct the
        // field.
        message.what = 100;
        // Checks run in the order address, phone, name, and only the first empty field is
        // reported.
        if (address.equals("")) {
            message.obj = "联系地址不能为空";
            activity.handler.sendMessage(message);
        } else if (tel.equals("")) {
            message.obj = "联系人电话不能为空";
            activity.handler.sendMessage(message);
        } else if (exchangeUser.equals("")) {
            message.obj = "联系人姓名不能为空";
            activity.handler.sendMessage(message);
        } else {
            // 隐藏弹出框
            if (activity.exchangePopup.isShowing())
                activity.exchangePopup.dismiss();

            ReadPlanExchangeRequestBean request = new ReadPlanExchangeRequestBean();
            request.setAddress(address);
            // The catalog comes from the selected book. onCreate sets it to "2" for the book the
            // screen was opened with.
            request.setCatalog(activity.selectedBook.getCatalog());
            request.setContact(exchangeUser);
            request.setPhone(tel);
            request.setInfoid(activity.selectedBook.getId());
            request.setSid(GlobalContext.getLoginRandomBean().getSid());

            // Saved under the keys that initExchangePopup reads. commit writes synchronously
            // before the request starts.
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("exchange_name", exchangeUser);
            editor.putString("exchange_address", address);
            editor.putString("exchange_tel", tel);
            editor.commit();

            // 开启等待覆盖，用于等待服务器反馈结果
            activity.showWaitCover(true, activity.getString(R.string.submit_exchang_info));
            // 提交请求,提交结果由回调接口BundleCallback回调
            activity.readPlanService.startExchange(activity, request);
        }
    }
}
