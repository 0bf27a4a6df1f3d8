/*
 * Creates tasks that only forward their arguments to a callback; the tasks produce no result.
 */
package com.soltavex.huiju.support.task;

import com.soltavex.huiju.support.lib.MyAsyncTask;

/**
 * 创建后台任务：任务在工作线程中把执行参数交给 StringsCallback。
 */
public class TaskFactory {

	public CallbackTask createTask(StringsCallback callback) {
		return new CallbackTask(callback);
	}

	public static class CallbackTask extends MyAsyncTask<String, Void, Void> {

		private final StringsCallback callback;

		public CallbackTask(StringsCallback callback) {
			this.callback = callback;
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs on the worker thread, so the callback must not touch views; the null return
			// means nothing is passed on.
			callback.onStringsResult(params);
			return null;
		}
	}
}
