/*
 * Asks the activity to show a notification's page, built as the API URL in effect plus
 * /notifications/ and the encoded id.
 */
package com.telbero.android.lib.controller.push;

import android.app.Activity;
import android.net.Uri;

import com.telbero.android.app.SGAppFactory;
import com.telbero.android.lib.controller.callback.SGControllerCallback;

/**
 * Opens push notifications in the screen's push overlay.
 */
public class SGPushController {

	private SGControllerCallback callback;

	public void setActivity(Activity activity) {
		// The cast throws ClassCastException at once if the activity does not implement the
		// callback.
		callback = (SGControllerCallback) activity;
	}

	public void openNotification(String notificationId) {
		callback.showPushPage(SGAppFactory.getApiUrl() + "/notifications/" + Uri.encode(notificationId));
	}
}
