/*
 * Sends a fresh message with what = 1 to the messageHandler of the given SubjectAddHandler when
 * run, so code on another thread can signal it.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.os.Message;

class NotifyHandlerRunnable implements Runnable {
    final ColleagueAddSubjectActivity.SubjectAddHandler handler;

    NotifyHandlerRunnable(ColleagueAddSubjectActivity.SubjectAddHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        handler.messageHandler.sendMessage(msg);
    }
}
