package cn.evnofen.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Application base of the framework: keeps the running instance and the screens that registered
 * themselves through addActivity.
 */
public class FrameworkApplication extends Application {

	private static FrameworkApplication sInstance;

	private final List<Activity> mActivityList = new LinkedList<Activity>();

	public static FrameworkApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}

	/**
	 * Adds a screen once; screens that have finished or been destroyed since are dropped at the same time.
	 */
	public void addActivity(Activity activity) {
		synchronized (mActivityList) {
			Iterator<Activity> iterator = mActivityList.iterator();
			while (iterator.hasNext()) {
				Activity registered = iterator.next();
				if (registered.isFinishing()
						|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && registered.isDestroyed())) {
					iterator.remove();
				}
			}
			if (activity != null && !mActivityList.contains(activity)) {
				mActivityList.add(activity);
			}
		}
	}
}
