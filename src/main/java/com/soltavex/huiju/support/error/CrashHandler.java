/*
 * init installs the single instance as the process-wide default handler. From then on it writes
 * each uncaught exception's stack trace to the log and to a timestamped file under the app's files
 * directory. It then passes the exception on to whatever handler was installed before.
 */
package com.soltavex.huiju.support.error;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 全局未捕获异常处理：把异常堆栈写入日志和应用目录下的 crash 文件，再交给系统默认处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// init must run before any crash, since saveCrashInfo reads this context to find the files
		// directory.
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 重复初始化时不把自己当作默认处理者
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(ex);
		// With no earlier handler there is nothing to pass the exception on to, and only the trace
		// is saved.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		String trace = writer.toString();
		Log.e(TAG, trace);
		File dir = new File(context.getFilesDir(), "crash");
		dir.mkdirs();
		try {
			// One file per crash, named by the current time in milliseconds, so earlier traces are
			// kept.
			FileWriter out = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
			out.write(trace);
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "save crash info failed", e);
		}
	}
}
