package com.soltavex.huiju.ui;

/**
 * Delivers a finished thumb load to the listener on the handler thread.
 */
class ThumbCallbackTask implements Runnable {
	final ThumbLoadThread task;

	ThumbCallbackTask(ThumbLoadThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Always passes fallbackPath as the extra param, matching the cache-hit call in display.
		this.task.callback.onLoaded(this.task.view, this.task.bitmap,
				this.task.fallbackPath);
	}
}
