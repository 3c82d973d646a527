package com.telbero.android.lib.controller.callback;

/**
 * The calls by which the controllers act on the screen.
 */
public interface SGControllerCallback {

	/**
	 * The screen activity implements this; the controllers cast their activity to it.
	 */
	void showContentPage(String url);

	void showPushPage(String url);
}
