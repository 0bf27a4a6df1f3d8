/*
 * Handler holding the adapter; each message goes to the base Handler, and no what value triggers
 * further work here.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final SurveyViewPaperAdapter adapter;
	
	MessageHandler(SurveyViewPaperAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {

		}
	}
};
