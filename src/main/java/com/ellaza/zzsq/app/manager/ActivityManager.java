package com.ellaza.zzsq.app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities, so one screen can look up another (e.g. the pay result screen).
 */
public class ActivityManager {

	private static ActivityManager instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * The newest live activity of that class, or null.
	 */
	public Activity getActivity(Class<?> cls) {
		// Walks from the newest entry back, so when two screens of the same class are open the
		// later one is returned.
		for (int i = activities.size() - 1; i >= 0; i--) {
			// Exact class match: an instance of a subclass of cls is not found.
			if (activities.get(i).getClass() == cls) {
				return activities.get(i);
			}
		}
		return null;
	}
}
