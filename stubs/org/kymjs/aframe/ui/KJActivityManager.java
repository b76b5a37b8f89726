// Stand-in for the KJFrame (aframe) KJActivityManager: keeps the activities that are running
// (BaseActivity adds itself on create and removes itself on destroy) so the app can count and
// finish them.
package org.kymjs.aframe.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class KJActivityManager {

    private static final KJActivityManager INSTANCE = new KJActivityManager();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static KJActivityManager create() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized int getCount() {
        return activities.size();
    }

    /** Finishes every running activity of exactly the given class. */
    public synchronized void finishActivityclass(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
