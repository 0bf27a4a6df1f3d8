package com.soltavex.huiju;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soltavex.huiju.app.GlobalContext;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the stub server in-process and points the app's server setting at it. */
public final class TestServer {

	public static String start() throws Exception {
		String host = "127.0.0.1:" + StubServer.start(0);
		GlobalContext.getInstance().setHost(host);
		GlobalContext.getInstance().refreshUrls();
		return host;
	}

	/** Runs the main looper until the condition holds (work on other threads posts back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
