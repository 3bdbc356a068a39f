/*
 * Singleton that records activities on a stack and finishes them by class: finishActivity walks
 * the stack, finishing and removing each instance of the given class, so passing Activity.class
 * matches every entry.
 */
package com.taltanix.daijia.driver.nahangsiji;

import android.app.Activity;

import com.taltanix.daijia.driver.nahangsiji.view.WaitingActivity;
import com.taltanix.daijia.driver.nahangsiji.view.WorkCarLineBookingWorkActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 管理打开的界面
 */
public class AppManager {

    private static final AppManager appManager = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return appManager;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        finishActivity(Activity.class);
    }

    public void finishWaiting() {
        finishActivity(WaitingActivity.class);
    }

    public void finishWorkCarLineBookingWork() {
        finishActivity(WorkCarLineBookingWorkActivity.class);
    }

    // 关闭某类的界面并移出栈
    private void finishActivity(Class<? extends Activity> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (cls.isInstance(activity)) {
                activity.finish();
                // Removing through the iterator rather than the stack keeps the loop from throwing
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
    }
}
