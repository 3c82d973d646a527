package com.telbero.android.controller.provider;

/**
 * The app's content provider authority.
 */
public class SGClientContentProvider {

	/**
	 * Fixed in code, not taken from the app config that SGAppFactory holds.
	 */
	public static String getAuthority() {
		return "com.telbero.android.app12636.provider";
	}
}
