/*
 * Runs the app's start-up under Robolectric and prints what happened instead of asserting: whether
 * the startup page finished, which screen it launched, whether each of the two screen classes is
 * disabled, what the content WebView loaded and whether the splash hid. Screen qualifiers come
 * from the qualifiers system property, empty when unset, so one run can launch as a phone or as a
 * tablet.
 */
package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.telbero.android.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the phone would: the startup page, then the screen it launched. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", ""));
		Activity startup = Robolectric.buildActivity(SGStartupPage.class).setup().get();
		Intent launched = shadowOf(startup).getNextStartedActivity();
		// Built from the class name in the startup page's intent, so whichever screen it chose is
		// the one set up.
		Activity screen = Robolectric.buildActivity(Class.forName(launched.getComponent().getClassName()).asSubclass(Activity.class)).setup().get();
		System.out.println("startup page finished: " + startup.isFinishing() + "\nscreen opened: " + screen.getClass().getSimpleName());
		for (Class<?> type : new Class[] {SGActivitySmartphone.class, SGActivityTablet.class}) {
			// 2 is PackageManager.COMPONENT_ENABLED_STATE_DISABLED.
			System.out.println(type.getSimpleName() + " disabled: "
					+ (screen.getPackageManager().getComponentEnabledSetting(new ComponentName(screen, type)) == 2));
		}
		WebView content = AppTest.webView(screen, "flMainContent");
		// Robolectric loads no page, so the client's onPageFinished is called by hand with the URL
		// last loaded, which is what hides the splash.
		shadowOf(content).getWebViewClient().onPageFinished(content, AppTest.shown(screen, "flMainContent"));
		System.out.println("content shows: " + AppTest.shown(screen, "flMainContent") + "\nsplash hidden after the page loaded: "
				+ (AppTest.view(screen, "sgSplashScreenContainer").getVisibility() == View.GONE));
		Thread.sleep(1000); // lets the app version report reach the API server
	}
}
