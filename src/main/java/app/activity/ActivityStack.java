/*
 * Keeps a shared list of activities under one lock, so that registering an activity asks every
 * other listed activity that is not already finishing to finish, and then adds the new one.
 */
package app.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's activities; registering one finishes every other unfinished one.
 */
public class ActivityStack {

    public static final ActivityStack INSTANCE = new ActivityStack();
    public static final Object LOCK = new Object();

    /**
     * Entries stay in the list after finish() until unregister removes them.
     */
    public List<Activity> activities = new ArrayList<>(1);

    public void register(Activity activity) {
        synchronized (LOCK) {
            for (Activity item : activities) {
                if (item != null && item != activity && !item.isFinishing()) {
                    item.finish();
                }
            }
            activities.add(activity);
        }
    }

    public void unregister(Activity activity) {
        synchronized (LOCK) {
            activities.remove(activity);
        }
    }
}
