/*
 * Tracks the module's open activities in one shared list, so that backToMain can finish them
 * together. The list is owned by a single instance. Destroyed activities drop out through a
 * lifecycle callback that is registered once, on the first add.
 */
package com.talvirio.android.yuexingzhe2.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The module's open screens, so that one tap can close them all. */
public class MyActivityManager {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final MyActivityManager instance = new MyActivityManager();
	private final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Keeps the lifecycle callback to one registration; without it, every add would register
	 * another listener.
	 */
	private boolean callbacksRegistered;

	public static MyActivityManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!callbacksRegistered) {
			// The application is taken from the first activity added; later activities are assumed
			// to share it.
			activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override public void onActivityCreated(Activity a, Bundle b) {}
				@Override public void onActivityStarted(Activity a) {}
				@Override public void onActivityResumed(Activity a) {}
				@Override public void onActivityPaused(Activity a) {}
				@Override public void onActivityStopped(Activity a) {}
				@Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
				// Removes destroyed screens so the list does not keep them alive.
				@Override public void onActivityDestroyed(Activity a) {
					activities.remove(a);
				}
			});
			callbacksRegistered = true;
		}
		// Adding the same activity twice leaves a single entry.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Closes every screen of the module, back to the screen that opened it. */
	public void backToMain() {
		for (Activity a : activities) {
			// Screens that are already finishing are skipped rather than finished a second time.
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		// Empties the list at once instead of waiting for each destroy callback.
		activities.clear();
	}
}
