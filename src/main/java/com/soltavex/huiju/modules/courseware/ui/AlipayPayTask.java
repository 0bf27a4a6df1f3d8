/*
 * Runs an Alipay payment for the fragment's activity with the given order string. It then posts
 * the raw result string to the fragment's handler, which turns it into a toast.
 */
package com.soltavex.huiju.modules.courseware.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable {

    final CoursewareFragment fragment;
    final String payInfo;

    AlipayPayTask(CoursewareFragment fragment, String payInfo) {
        this.fragment = fragment;
        this.payInfo = payInfo;
    }

    public void run() {
        PayTask alipay = new PayTask(this.fragment.getActivity());
        // pay returns only once the payment flow ends; posting through the handler carries the
        // result to the handler's thread.
        String result = alipay.pay(payInfo);
        Message msg = new Message();
        // What 3 is the code CoursewareFragmentHandler parses as a payment result.
        msg.what = 3;
        msg.obj = result;
        this.fragment.handler.sendMessage(msg);
    }
}
