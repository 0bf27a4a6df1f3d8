/*
 * Receives the service's timer ticks on the thread that created it and starts a new heartbeat task
 * for each, first cancelling any task still held from the previous tick.
 */
package com.soltavex.huiju.service;

import android.os.Handler;
import android.os.Message;

import com.soltavex.huiju.support.lib.MyAsyncTask;

class HeartBeatHandler extends Handler {

	final HeartBeatService service;

	HeartBeatHandler(HeartBeatService s) {
		service = s;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0: // timer tick sent by HeartBeatService

			if (service.task != null) {
				service.task.cancel(true);
				service.task = null;
			}

			service.task = service.taskExecutor.createTask(service);
			// The name must equal HeartBeatService.TASK_NAME, because onStringsResult sends a beat
			// only when its first parameter matches it.
			service.task.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, "heartBeatTask");
			break;

		default:
			break;
		}

	}

}
