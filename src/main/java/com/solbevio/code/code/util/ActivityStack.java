/*
 * Keeps a process-wide list of weak references to activities so they can be finished in bulk, and
 * offers two static checks of the app's foreground state through ActivityManager. Activities join
 * through push and leave through finishAll, finishActivity or finishAllExcept, or through clear
 * without being finished. exitApp finishes everything before it kills background processes and
 * exits. finishAllExcept spares the class stored by setKeepClass, so that setter has to be called
 * first.
 */
package com.solbevio.code.code.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    /**
     * Weak references keep the list from holding activities in memory; entries whose activity was
     * collected remain until a bulk finish or clear empties the list.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private static ActivityStack instance = null;

    private Class keepClass;

    /**
     * Creates the single instance lazily on the first call and returns the same one afterwards.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    private ActivityStack() {

    }

    /**
     * Returns 1002 when the process whose name equals the package has foreground importance, 1001
     * when it has any other importance, and 1003 when no such process is listed.
     */
    public static int getAppProcessState(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Logger.log(context.getPackageName(), "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Logger.log(context.getPackageName(), "处于后台" + appProcess.processName);
                    return 1001;
                } else {
                    Logger.log(context.getPackageName(), "处于前台" + appProcess.processName);
                    return 1002;
                }
            }
        }
        return 1003;
    }

    public static boolean isAppOnTop(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost running task is checked; the result is true when that task's top
        // activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> forGround = activityManager.getRunningTasks(1);
        if (!forGround.isEmpty() && forGround.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
            return true;
        }

        return false;
    }

    public void push(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }


    /**
     * 退出整个APP
     */
    public void exitApp(Context context) {
        // Activities are finished before the process is ended, and any exception on the way is
        // swallowed.
        try {
            finishAll();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception ex) {

        }
    }

    public void setKeepClass(Class keepClass) {
        this.keepClass = keepClass;
    }

    public void finishAll() {
        for (WeakReference<Activity> activityWeakReference : activities) {
            Activity activity = activityWeakReference.get();
            // Collected or already destroyed activities are skipped, but the whole list is cleared
            // afterwards anyway.
            if (activity != null && !activity.isDestroyed()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void finishActivity(Class<?> activity) {
        // Matching entries are gathered first and removed after the loop, because removing from
        // the list inside the for-each would throw ConcurrentModificationException.
        List<WeakReference> removeList = new ArrayList<>();
        for (WeakReference<Activity> activityWeakReference : activities) {
            Activity temp = activityWeakReference.get();
            if (temp != null) {
                // Matching needs the exact class, so subclasses are not finished.
                if (temp.getClass().equals(activity)) {
                    if (!temp.isDestroyed()) {
                        temp.finish();
                        removeList.add(activityWeakReference);
                    }
                }
            }
        }

        for (WeakReference reference : removeList) {
            activities.remove(reference);
        }
    }
    /**
     * Instances of keepClass stay open, but the list is still cleared, so they stop being tracked;
     * with keepClass null, nothing is excluded.
     */
    public void finishAllExcept() {
        for (WeakReference<Activity> activityWeakReference : activities) {
            Activity activity = activityWeakReference.get();
            if (activity != null && !activity.isDestroyed() && !activity.getClass().equals(keepClass)) {
                activity.finish();
            }
        }
        activities.clear();
    }


    /**
     * Forgets every tracked activity without finishing any.
     */
    public void clear() {
        activities.clear();
    }
}
