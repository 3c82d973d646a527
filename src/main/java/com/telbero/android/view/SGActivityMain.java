package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.SGAppFactory;
import com.telbero.android.app12636.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.push.SGPushController;
import com.telbero.android.lib.controller.scheme.SGSchemeController;
import com.telbero.android.lib.controller.SGCrashHandler;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogFragment;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogFragmentListener;

/**
 * SGActivityMain is the base implementation for the Smartphone and Tablet Activities
 */
public class SGActivityMain extends SGActivityAbstract implements SGServerConfigDialogFragmentListener {

	/**
	 * Static, so the last opened id survives recreation of the activity within the process and a
	 * re-delivered intent does not open the same notification twice.
	 */
	private static String lastNotificationId = null;
	/**
	 * Create an error logger for this activity, it is created before
	 * super.onCreate
	 */
	private void initErrorLogger() {
		// Set up before super.onCreate so that errors during the base class's setup can already be
		// logged.
		errorLogger = SGErrorLogger.getInstance(this);
		errorLogger.setUrl("https://api.applog-service.example/applog/error");
		errorLogger.setLogLevel(Log.ERROR);
	}

	/**
	 * Create a crash handler for this activity, it is created before
	 * super.onCreate
	 */
	private void initCrashHandler() {
		// The crash handler is only installed outside debug mode
		if (!isDebugMode()) {
			crashHandler = SGCrashHandler.getInstance(this);
			((SGCrashHandler) crashHandler).setUrl("https://api.applog-service.example/applog/crash");
			// Replaces the process-wide default handler; in debug mode the platform's default
			// stays in place.
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
	}

	/**
	 * Load application configuration parameters from the resources.
	 */
	private void loadAppConfig() {
		// Tablets are only allowed to launch if they have the proper screen
		// sizes
		boolean isLargeScreensApp
				= isLargeScreen()
				&& isHoneycombOrLater()
				&& getResources().getBoolean(R.bool.isTabletApp);

		// Read from resources before super.onCreate, since initAppConfig must run before the base
		// class's own setup.
		boolean isDebugBuild = getResources().getBoolean(R.bool.debug);
		String buildNumberString = getResources().getString(R.string.codeBase);
		String serverApiKey = getResources().getString(R.string.serverApiKey);
		String appIdentifier = getResources().getString(R.string.appIdentifier);
		String apiUrl = getResources().getString(R.string.apiUrl);

		// The large-screen flag uses the same three tests as SGStartupPage, so the configuration
		// matches the activity variant that was launched.
		initAppConfig(serverApiKey,
				SGClientContentProvider.getAuthority(),
				buildNumberString,
				isDebugBuild,
				isLargeScreensApp,
				appIdentifier,
				apiUrl);
	}

	public void openPushNotification(String notificationId) {
		SGPushController controller = SGAppFactory.getPushController();
		controller.setActivity(this);
		controller.openNotification(notificationId);
	}

	/**
	 * Check intent for push message and push that message to the controller.
	 */

	protected boolean checkPushMessage() {
		Bundle pushDataExtra = getIntent().getExtras();
		boolean success = false;

		if (pushDataExtra != null) {
			String notificationId = pushDataExtra.getString("telbero");

			if (notificationId != null) {
				// A repeated id is only logged and success stays false; a new id is remembered
				// before it is opened.
				if (lastNotificationId != null && notificationId.equals(lastNotificationId)) {
					Log.i(logTag, "checkPushMessage => notification with id: " + notificationId
							+ " was already opened.");
				}
				else {
					if (isDebugMode()) {
						Toast.makeText(this,
								"checkPushMessage => open push notification with notificationId: " + notificationId,
								Toast.LENGTH_LONG).show();
					}
					Log.d(logTag, "checkPushMessage => open push notification with notificationId: " + notificationId);
					lastNotificationId = notificationId;
					openPushNotification(notificationId);
					success = true;
				}
			}
			else {
				// Reached only when the id is null, so the logged id is always "null".
				Log.w(logTag, "checkPushMessage => no notification found with id: " + notificationId);
			}
		}
		else {
			Log.i(logTag, "checkPushMessage => no notification found.");
		}

		// True only when a new notification id was handed to the push controller.
		return success;
	}

	/**
	 * Check the intent data, and if we have any, then act on it.
	 */
	protected void handleIntentData() {
		Intent i = getIntent();
		if (i != null) {
			Uri uri = i.getData();
			if (uri != null) {
				SGSchemeController controller = SGAppFactory.getSchemeController();
				controller.setActivity(this);
				controller.handleUri(uri);
			}
		}
	}

	protected void sendAppVersion() {
		//to set the app version
		String applicationVersionName = null;
		try {
			// If the package info is not found, the version name stays null and is still sent.
			applicationVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The controller is created lazily once and then reused for later calls from the server
		// config dialog.
		if (appVersionController == null) {
			appVersionController = SGAppFactory.getAppVersionController();
			appVersionController.setActivity(this);
		}
		if (appVersionController != null) {
			appVersionController.sendAppVersion(applicationVersionName);
		}
	}

	/**
	 * Server config dialog listener callback, used when this activity is the dialog's listener.
	 */
	@Override
	public void onServerConfigConfirmed(SGServerConfigDialogFragment dialog) {
		sendAppVersion();
	}

	/**
	 * Server config dialog listener callback, used when this activity is the dialog's listener.
	 */
	@Override
	public void onServerConfigCancelled(SGServerConfigDialogFragment dialog) {
		// Cancelling the server config dialog leaves the activity as if the user had pressed back.
		onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Initialize crash handler
		initCrashHandler();
		// Initialize error logger
		initErrorLogger();

		loadAppConfig();

		// Call the parent create method
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Call the parent destroy method
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(logTag, "call onNewIntent with intent: " + intent);
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, which checkPushMessage and
		// handleIntentData both read.
		setIntent(intent);
		checkPushMessage();
		// Handle the scheme stuff
		handleIntentData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
