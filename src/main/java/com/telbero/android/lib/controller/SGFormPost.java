/*
 * Builds a form-encoded body from alternating keys and values and sends it by HTTP POST on a new
 * thread, which it starts and returns so a caller can join it. Failures are logged, never thrown
 * to the caller.
 */
package com.telbero.android.lib.controller;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts form fields to a URL off the main thread.
 */
public class SGFormPost {

	/** Returns the thread that posts; a failure goes to the error logger if given, else to logcat. */
	public static Thread post(final String url, final SGErrorLogger errorLogger, final String... keysAndValues) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String body = "";
					// Reads pairs two at a time: with an odd count the last key has no value and
					// is dropped, and a null value is sent as empty. Only values are URL-encoded,
					// so ("level","6","tag","T") gives level=6&tag=T.
					for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
						String value = keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1];
						body += (i == 0 ? "" : "&") + keysAndValues[i] + "=" + URLEncoder.encode(value, "UTF-8");
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					// A status of 400 or more takes the same logging path as a connection error.
					if (connection.getResponseCode() >= 400) {
						throw new IOException("HTTP " + connection.getResponseCode());
					}
				}
				catch (IOException e) {
					if (errorLogger != null) {
						errorLogger.log(Log.ERROR, "SGFormPost", "post to " + url + " failed: " + e);
					}
					else {
						Log.w("SGFormPost", "post to " + url + " failed", e);
					}
				}
			}
		});
		thread.start();
		return thread;
	}
}
