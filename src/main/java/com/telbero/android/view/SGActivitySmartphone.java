package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app.SGAppFactory;
import com.telbero.android.app12636.R;
import com.telbero.android.lib.controller.callback.SGControllerCallback;
import com.telbero.android.lib.controller.SGActivityLifecycleCallbacks;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogFragment;

/**
 * SGActivitySmartphone is the implementation for the Smartphone Activities
 */
public class SGActivitySmartphone extends SGActivityMain implements SGControllerCallback {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Extend the super's onCreate
		super.onCreate(savedInstanceState);

		// Set the layout
		setContentView(R.layout.a_smartphone_main_layout);

		// add layers and containers
		mainContentLayout = findViewById(R.id.flMainContentSmartphone);
		// These fields must be assigned before onLayoutCreated, which runs after all the views are
		// looked up.
		navigationBarLayout = findViewById(R.id.flNavigationBarSmartphone);
		menuBarLayout = findViewById(R.id.flMenuBarSmartphone);
		scannerLayout = findViewById(R.id.flScannerSmartphone);
		navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerSmartphone);
		splashScreenContainer = findViewById(R.id.sgSplashScreenContainerSmartphone);
		pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerSmartphone);

		// Extend abstract onCreate(savedInstanceState)
		super.onLayoutCreated();

		// Check for push notification
		checkPushMessage();

		// Handle the scheme stuff
		handleIntentData();

		//lifecycle callbacks: application is aware of its states
		getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleCallbacks(this));

		// In debug mode
		if (isDebugMode()) {
			// Get setting from the client settings
			int show = SGAppFactory.getSettings().getInt("show_server_config_dialog", 1);

			// If the dialog should be displayed and savedIntanceState is null
			if (1 == show && savedInstanceState == null) {
				// Shown only on a fresh start, because after recreation the fragment manager
				// restores the dialog; the app version is then sent from the dialog's confirm
				// callback.
				SGServerConfigDialogFragment dialog = new SGServerConfigDialogFragment();
				dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
			}
			// Otherwise use the stored server config
			else {
				SGServerConfigDialogFragment.setApiServerUrl(this,
						SGAppFactory.getSettings().getString("sg_api_server_url", ""));
				SGServerConfigDialogFragment.setAppIdentifier(
						SGAppFactory.getSettings().getString("sg_app_identifier", ""));
				// With the dialog skipped, the stored server settings are applied before the app
				// version is sent.
				if (getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog") == null) {
					sendAppVersion();
				}
			}
		}
		else {
			sendAppVersion();
		}
	}
}
