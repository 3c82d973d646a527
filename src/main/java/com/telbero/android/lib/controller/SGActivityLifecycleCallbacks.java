/*
 * Logs, under the tag SGLifecycle, each lifecycle change of the one activity it was built for and
 * ignores the callbacks of every other activity in the application. Every callback goes through
 * log, whose result tells whether the change belonged to that activity; only the destroy callback
 * acts on it, by removing this object from the application.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs the state changes of its activity, and unregisters itself when that one is destroyed.
 */
public class SGActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	private final Activity activity;

	public SGActivityLifecycleCallbacks(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Compares by identity, so another instance of the same activity class is not logged; returns
	 * true only when it logged.
	 */
	private boolean log(Activity changed, String state) {
		if (changed != activity) {
			return false;
		}
		Log.i("SGLifecycle", activity.getClass().getSimpleName() + " " + state);
		return true;
	}

	@Override
	public void onActivityCreated(Activity changed, Bundle savedInstanceState) {
		log(changed, "created");
	}

	@Override
	public void onActivityStarted(Activity changed) {
		log(changed, "started");
	}

	@Override
	public void onActivityResumed(Activity changed) {
		log(changed, "resumed");
	}

	@Override
	public void onActivityPaused(Activity changed) {
		log(changed, "paused");
	}

	@Override
	public void onActivityStopped(Activity changed) {
		log(changed, "stopped");
	}

	@Override
	public void onActivitySaveInstanceState(Activity changed, Bundle outState) {
		log(changed, "saving state");
	}

	@Override
	public void onActivityDestroyed(Activity changed) {
		// Unregistering only on its own activity's destroy leaves the callbacks of other screens
		// registered and logging.
		if (log(changed, "destroyed")) {
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}
}
