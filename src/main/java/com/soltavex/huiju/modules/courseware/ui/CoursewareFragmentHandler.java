/*
 * Turns messages posted to the courseware fragment into UI updates on the handler's thread, such
 * as lists, detail, toasts, starting an Alipay payment and reporting its result. The what code
 * picks the branch, and obj carries a payload whose type depends on that code. AlipayPayTask posts
 * code 3 with the raw pay result.
 */
package com.soltavex.huiju.modules.courseware.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.support.pay.PayResult;

import java.util.ArrayList;

class CoursewareFragmentHandler extends Handler {
    final CoursewareFragment fragment;

    CoursewareFragmentHandler(CoursewareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // reset runs before the switch, so every message triggers it, even an unknown code that
        // the default branch then ignores.
        fragment.reset();

        switch (msg.what) {
            case 0:
                // This cast is unchecked, so the sender must put an ArrayList of InfoListBean in
                // obj; the message's Bundle is passed along to showInfoList.
                ArrayList<InfoListBean> infoList = (ArrayList<InfoListBean>) msg.obj;
                fragment.showInfoList(infoList, msg.getData());
                break;

            case 1:
                InfoDetailBean detailOrder = (InfoDetailBean) msg.obj;
                fragment.handleDetail(detailOrder);
                break;

            case 2:
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.get_null_history_data), Toast.LENGTH_SHORT).show();
                break;

            case 100:
                String error = (String) msg.obj;
                Toast.makeText(fragment.getActivity(), error, Toast.LENGTH_SHORT).show();
                break;

            case 4:
                Toast.makeText(fragment.getActivity(), "您还没有安装支付宝", Toast.LENGTH_SHORT).show();
                break;

            case 5:
                // Starts payment for the detail held in selectedDetail, using the Alipay info from
                // the login bean, so GlobalContext must hold a login by this point.
                fragment.startAlipay(fragment.selectedDetail, GlobalContext.getLoginBean().getPayinfo().getAlipay());
                break;

            case 3:

                // obj must be the string returned by the Alipay pay call; PayResult is built from
                // it and read for the status.
                PayResult payResult = new PayResult((String) msg.obj);

                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(fragment.getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(fragment.getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(fragment.getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }
    }
}
