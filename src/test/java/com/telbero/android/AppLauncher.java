package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telbero.android.view.SGStartupPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the phone would: the startup page, then the screen it launched (see README). */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", ""));
		Activity startup = Robolectric.buildActivity(SGStartupPage.class).setup().get();
		Intent launched = shadowOf(startup).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(launched.getComponent().getClassName()).asSubclass(Activity.class)).setup().get();
		String name = screen.getClass().getSimpleName();
		ViewGroup content = screen.findViewById(screen.getResources().getIdentifier(name.replace("SGActivity", "flMainContent"), "id", screen.getPackageName()));
		System.out.println("startup page finished: " + startup.isFinishing() + "\nscreen opened: " + name
				+ "\ncontent shows: " + shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
		Thread.sleep(1000); // lets the app version report reach the API server
	}
}
