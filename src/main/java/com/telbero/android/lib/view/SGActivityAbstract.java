package com.telbero.android.lib.view;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.telbero.android.app.SGAppFactory;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.controller.appversion.SGAppVersionController;
import com.telbero.android.lib.controller.callback.SGControllerCallback;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * Base of the app's screens: holds their containers, shows the pages in a WebView and acts for
 * the controllers.
 */
public abstract class SGActivityAbstract extends FragmentActivity implements SGControllerCallback {

	/**
	 * Taken from the runtime class, e.g. "SGActivityTablet".
	 */
	protected String logTag = getClass().getSimpleName();
	protected SGErrorLogger errorLogger;
	protected Thread.UncaughtExceptionHandler crashHandler;
	protected SGAppVersionController appVersionController;
	protected FrameLayout mainContentLayout, navigationBarLayout, menuBarLayout, scannerLayout;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGInterjectionOverlay pushOverlayContainer;
	private WebView contentWebView;

	/** Works before the app config is loaded. */
	protected boolean isDebugMode() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	protected boolean isLargeScreen() {
		// Large and xlarge both count, as the size values rise with the screen size.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	protected static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** Hands the values that the controllers use to the app factory. */
	protected void initAppConfig(String serverApiKey, String contentAuthority, String buildNumber, boolean isDebugBuild,
			boolean isLargeScreensApp, String appIdentifier, String apiUrl) {
		SGAppFactory.init(getApplicationContext(), serverApiKey, buildNumber, appIdentifier, apiUrl);
	}

	/** Loads the start page; the splash screen hides once it has loaded. */
	protected void onLayoutCreated() {
		// Subclasses must set mainContentLayout and splashScreenContainer before calling this.
		contentWebView = new WebView(this);
		contentWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Every finished page hides it, later ones too; hiding it again changes nothing.
				splashScreenContainer.setVisibility(View.GONE);
			}
		});
		mainContentLayout.addView(contentWebView);
		// Reads the URL now, so overrides must be set before this call.
		contentWebView.loadUrl(SGAppFactory.getApiUrl());
	}

	@Override
	public void showContentPage(String url) {
		// Only valid after onLayoutCreated; before it the WebView is null.
		contentWebView.loadUrl(url);
	}

	@Override
	public void showPushPage(String url) {
		pushOverlayContainer.show(url);
	}

	/** The back key closes the push overlay when it shows. */
	@Override
	public void onBackPressed() {
		if (pushOverlayContainer.getVisibility() == View.VISIBLE) {
			// Hides without clearing; the overlay's page stays loaded until the next one replaces
			// it.
			pushOverlayContainer.setVisibility(View.GONE);
		}
		else {
			super.onBackPressed();
		}
	}
}
