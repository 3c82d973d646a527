package com.telbero.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.telbero.android.lib.controller.appversion.SGAppVersionController;
import com.telbero.android.lib.controller.push.SGPushController;
import com.telbero.android.lib.controller.scheme.SGSchemeController;

/**
 * Keeps the app config and the application context, and creates the controllers.
 */
public class SGAppFactory {

	private static Context context;
	/**
	 * init sets only these; the overrides below survive it, so one set before init still wins.
	 */
	private static String apiKey, buildNumber, appIdentifier, apiUrl;
	/** Values that the server config dialog put in place of the configured ones, or null. */
	private static String apiUrlOverride, appIdentifierOverride;

	public static void init(Context appContext, String serverApiKey, String buildNumberString, String identifier, String url) {
		context = appContext;
		apiKey = serverApiKey;
		buildNumber = buildNumberString;
		appIdentifier = identifier;
		apiUrl = url;
	}

	/** An empty value here and below puts the configured one back in effect. */
	public static void setApiUrl(String url) {
		apiUrlOverride = TextUtils.isEmpty(url) ? null : url;
	}

	public static void setAppIdentifier(String identifier) {
		appIdentifierOverride = TextUtils.isEmpty(identifier) ? null : identifier;
	}

	public static String getApiUrl() {
		return apiUrlOverride != null ? apiUrlOverride : apiUrl;
	}

	public static String getAppIdentifier() {
		return appIdentifierOverride != null ? appIdentifierOverride : appIdentifier;
	}

	public static String getApiKey() {
		return apiKey;
	}

	public static String getBuildNumber() {
		return buildNumber;
	}

	/**
	 * Reads the context that init stored, so init must run first.
	 */
	public static SharedPreferences getSettings() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Each call here and below returns a new controller, so an activity set on one does not carry
	 * over.
	 */
	public static SGPushController getPushController() {
		return new SGPushController();
	}

	public static SGSchemeController getSchemeController() {
		return new SGSchemeController();
	}

	public static SGAppVersionController getAppVersionController() {
		return new SGAppVersionController();
	}
}
