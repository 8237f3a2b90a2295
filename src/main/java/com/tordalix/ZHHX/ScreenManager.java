package com.tordalix.ZHHX;

import android.app.Activity;

import java.util.Stack;

/** The old screens' stack: each pushes itself when created and pops (finishes) the top to go back. */
public class ScreenManager {
	private static ScreenManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.remove(activity);
		activityStack.push(activity);
	}

	/** Finishes and removes the top screen (screens already finishing are dropped on the way). */
	public void popActivity() {
		dropFinished();
		if (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}

	private void dropFinished() {
		while (!activityStack.isEmpty() && activityStack.peek().isFinishing()) {
			activityStack.pop();
		}
	}

	public void popAllActivity() {
		while (!activityStack.isEmpty()) {
			popActivity();
		}
	}

	public Activity currentActivity() {
		dropFinished();
		return activityStack.isEmpty() ? null : activityStack.peek();
	}
}
