package com.soltavex.huiju.ui;

/**
 * Delivers a finished thumb load to the listener on the handler thread; without a listener the view
 * gets the bitmap itself, as on a cache hit in display.
 */
class ThumbCallbackTask implements Runnable {
	final ThumbLoadThread task;

	ThumbCallbackTask(ThumbLoadThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (this.task.callback == null) {
			this.task.view.setImageBitmap(this.task.bitmap);
			return;
		}
		// Always passes fallbackPath as the extra param, matching the cache-hit call in display.
		this.task.callback.onLoaded(this.task.view, this.task.bitmap,
				this.task.fallbackPath);
	}
}
