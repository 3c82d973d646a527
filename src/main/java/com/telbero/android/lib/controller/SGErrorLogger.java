package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

/**
 * Writes the app's errors to logcat and posts those at or above the set level to the error URL.
 */
public class SGErrorLogger {

	private static SGErrorLogger instance;
	private String url;
	/**
	 * By default only ERROR and above are posted.
	 */
	private int logLevel = Log.ERROR;

	public static synchronized SGErrorLogger getInstance(Context context) {
		if (instance == null) {
			instance = new SGErrorLogger();
		}
		return instance;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** @param logLevel an android.util.Log level */
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void log(int level, String tag, String message) {
		Log.println(level, tag, message);
		if (url != null && level >= logLevel) {
			// Given no logger, a failed post goes to logcat rather than posting again here.
			SGFormPost.post(url, null, "level", String.valueOf(level), "tag", tag, "message", message);
		}
	}
}
