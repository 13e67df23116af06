package com.welsavia.warship;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's Application: keeps the activities that were started so that AppExit can end them.
 */
public class MyApplication extends Application {
	private static MyApplication s_instance;
	/**
	 * Strong references: an added activity is kept until AppExit, even after it finishes.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return s_instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set in onCreate, so getInstance returns null before the application is created.
		s_instance = this;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void AppExit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared so a second call does not finish the same activities again.
		activities.clear();
	}
}
