package com.telbero.android.lib.controller.scheme;

import android.app.Activity;
import android.net.Uri;

import com.telbero.android.app.SGAppFactory;
import com.telbero.android.lib.controller.callback.SGControllerCallback;

/**
 * Shows the page that a deep link names: the link's path and query below the API URL.
 */
public class SGSchemeController {

	private SGControllerCallback callback;

	public void setActivity(Activity activity) {
		callback = (SGControllerCallback) activity;
	}

	public void handleUri(Uri uri) {
		// "telbero12636://item/7?c=1" -> "item/7?c=1"
		String page = uri.getEncodedSchemeSpecificPart().replaceFirst("^/+", "");
		callback.showContentPage(SGAppFactory.getApiUrl() + (page.isEmpty() ? "" : "/" + page));
	}
}
