package com.soltavex.huiju.support.task;

import android.os.Bundle;

/**
 * 请求结果回调：code 为结果码（0 成功，100 失败等），bundle 携带数据或错误信息。
 */
public interface BundleCallback {
	/**
	 * code tells how to read bundle, so check code before reading bundle.
	 */
	public void onBundleResult(int code, Bundle bundle);
}
