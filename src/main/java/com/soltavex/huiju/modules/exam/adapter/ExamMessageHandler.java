/*
 * Handler holding the adapter; handleMessage hands each message to the base Handler and then
 * switches on msg.what.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.os.Handler;
import android.os.Message;

class ExamMessageHandler extends Handler {
    final ExamViewPaperAdapter adapter;

    ExamMessageHandler(ExamViewPaperAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        }
    }
}
