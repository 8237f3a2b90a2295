package com.talvirio.android.yuexingzhe2.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The module's open screens, so that one tap can close them all. */
public class MyActivityManager {
	private static final MyActivityManager instance = new MyActivityManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MyActivityManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Closes every screen of the module, back to the screen that opened it. */
	public void backToMain() {
		for (Activity a : activities) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		activities.clear();
	}
}
