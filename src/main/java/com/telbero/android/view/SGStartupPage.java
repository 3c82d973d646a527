/*
 * Chooses at launch between the tablet and smartphone activities, starts the chosen one and closes
 * itself. The tablet path needs a large or extra-large screen, API level 11 or later, and the
 * isTabletApp resource set to true. Before starting its choice, it disables the other activity's
 * component through PackageManager, so that activity can no longer be started until it is
 * re-enabled.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app12636.R;

public class SGStartupPage extends Activity {

	private void disableActivity(Context context, Class<? extends Activity> cls) {
		// DONT_KILL_APP keeps the app process running while the component state changes; a null
		// context or class makes the call do nothing.
		if (context != null && cls != null) {
			// disable the given activity class
			context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
	}

	private static boolean isSdkAtLeast(final int sdkVersion) {
		return Build.VERSION.SDK_INT >= sdkVersion;
	}

	private boolean hasScreenSize(final int screenSize) {
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= screenSize;
	}

	private static boolean isHoneycombOrLater() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	private boolean isLargeScreen() {
		return hasScreenSize(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	public void launchTablet() {
		// disable smartphone class
		disableActivity(this, SGActivitySmartphone.class);
		// start correct class
		startActivityAndFinish(new Intent(getBaseContext(), SGActivityTablet.class), null);
	}

	protected void startActivityAndFinish(Intent intent, Bundle extras) {
		if (intent != null) {
			if (extras != null) {
				intent.putExtras(extras);
			}
			// Request code 0; finish() right after removes this page from the back stack, so
			// pressing Back does not return to it.
			startActivityForResult(intent, 0);
			finish();
		}
	}

	public void launchSmartphone() {
		// disable tablet class
		disableActivity(this, SGActivityTablet.class);
		// start correct class
		startActivityAndFinish(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Detect if this is a tablet device
		if (isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp)) {
			launchTablet();
		}
		else {
			launchSmartphone();
		}
	}
}
