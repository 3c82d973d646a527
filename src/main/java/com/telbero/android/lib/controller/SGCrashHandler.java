package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

/**
 * Posts uncaught exceptions to the crash URL, then hands them on to the handler that was in place
 * before.
 */
public class SGCrashHandler implements Thread.UncaughtExceptionHandler {

	private static SGCrashHandler instance;
	private Thread.UncaughtExceptionHandler previousHandler;
	private String url;

	/**
	 * The check keeps it from taking itself as the earlier handler and calling itself forever.
	 */
	public static synchronized SGCrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new SGCrashHandler();
		}
		// remember the handler in place before this one
		if (Thread.getDefaultUncaughtExceptionHandler() != instance) {
			instance.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		return instance;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		if (url != null) {
			// Waits at most 15 seconds; an interrupt ends the wait, and the earlier handler still
			// runs.
			try {
				// the earlier handler may end the process, so the report goes first
				SGFormPost.post(url, null, "stacktrace", Log.getStackTraceString(e)).join(15000);
			}
			catch (InterruptedException ignored) {
			}
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, e);
		}
	}
}
