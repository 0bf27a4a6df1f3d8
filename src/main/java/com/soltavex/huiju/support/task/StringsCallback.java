/*
 * Implementations receive the task's arguments unchanged, possibly none.
 */
package com.soltavex.huiju.support.task;

/**
 * 后台任务回调：任务的字符串参数原样交给实现者，在工作线程中执行。
 */
public interface StringsCallback {
	public void onStringsResult(String... strings);
}
