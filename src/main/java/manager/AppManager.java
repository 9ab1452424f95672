/*
 * Registers itself for the application's activity lifecycle callbacks and keeps a list of live
 * activities, moving an activity to the end when it is created or resumed and dropping it when
 * destroyed, so the last entry is the most recently resumed one. Top-activity and context lookups
 * read that list; the finish helpers walk a copy of it. Registered ActivityCallback listeners hear
 * created, resumed, paused and destroyed events in the order they registered.
 */
package manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the application and the stack of live activities (the last one is on top), lets callers
 * finish activities by class, and tells listeners when activities are created, resumed, paused and
 * destroyed.
 */
public final class AppManager implements Application.ActivityLifecycleCallbacks {

    public static final AppManager instance = new AppManager();

    public interface ActivityCallback {
        void onActivityCreated(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityDestroyed(Activity activity);
    }

    private Application mApplication;
    private final List<Activity> mActivities = new ArrayList<>();
    private final List<ActivityCallback> mCallbacks = new ArrayList<>();

    private AppManager() {}

    public static AppManager getInstance() {
        return instance;
    }

    public static AppManager instance() {
        return instance;
    }

    public void init(Application application) {
        // Calling init again moves the registration to the new application, so events are not
        // received twice.
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    /** The activity on top of the stack, or null when none is alive. */
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public Activity requireTopActivity() {
        return getTopActivity();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    /** The top activity, else the application. */
    public Context getCurrentContext() {
        Activity activity = getTopActivity();
        // Falls back to the application, which is null before init.
        return activity != null ? activity : mApplication;
    }

    /** Finishes every activity except those of the given classes. */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... keep) {
        // Classes are compared exactly, so an activity of a subclass of a kept class is still
        // finished.
        List<Class<? extends Activity>> kept = Arrays.asList(keep);
        // Iterates a copy because lifecycle callbacks may change the list while the loop runs.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Activities already finishing are skipped, so finish is not called on them twice.
            if (!kept.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivitiesExcept(Class<? extends Activity> keep) {
        finishAllActivities(keep);
    }

    /** Finishes every activity of the given class. */
    public void finishActivity(Class<? extends Activity> clazz) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Uses == on the class, so only that exact class matches, never a subclass.
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void registerActivityStatusListener(ActivityCallback callback) {
        // Duplicates are ignored, so one listener hears each event once.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterActivityStatusListener(ActivityCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.remove(activity);
        mActivities.add(activity);
        // Listeners are walked over a copy, so one may unregister itself inside its callback.
        for (ActivityCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        // the resumed activity is the top one
        mActivities.remove(activity);
        // Remove then add keeps each activity once and moves it to the end: with [A, B], A
        // resuming gives [B, A], so A is the top.
        mActivities.add(activity);
        for (ActivityCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing leaves the list unchanged; only resume reorders it.
        for (ActivityCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Dropped before listeners run, so a listener asking for the top activity no longer gets
        // this one.
        mActivities.remove(activity);
        for (ActivityCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onActivityDestroyed(activity);
        }
    }
}
