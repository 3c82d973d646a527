/*
 * Posts the app identifier, the given version name, the build number and the API key to the
 * app_version path of the API URL now in effect, on a background thread.
 */
package com.telbero.android.lib.controller.appversion;

import android.app.Activity;

import com.telbero.android.app.SGAppFactory;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.controller.SGFormPost;

/**
 * Reports the app's version to the API server.
 */
public class SGAppVersionController {

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void sendAppVersion(String versionName) {
		// URL and identifier are read at each call, so overrides from the server config dialog
		// apply; a failed post goes to the shared error logger.
		SGFormPost.post(SGAppFactory.getApiUrl() + "/app_version", SGErrorLogger.getInstance(activity),
				"app_identifier", SGAppFactory.getAppIdentifier(),
				"version_name", versionName,
				"build_number", SGAppFactory.getBuildNumber(),
				"api_key", SGAppFactory.getApiKey());
	}
}
