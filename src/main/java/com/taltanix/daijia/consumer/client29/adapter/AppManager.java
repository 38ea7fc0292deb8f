/*
 * Keeps a process-wide stack of live activities so that any code can find the top one or close
 * screens by class name. Activities are pushed in addActivity and taken out by removeActivity or
 * by the finish methods. The stack is created lazily on the first add, so the methods that check
 * it for null return early or find nothing before that. Closing by name walks a copy of the stack
 * because finishActivity(Activity) removes entries during the loop.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理: 界面创建时入栈, 销毁时出栈
 */
public class AppManager {

    /**
     * Static and shared by every caller; stays null until the first addActivity.
     */
    private static Stack<Activity> activityStack;
    /**
     * Created lazily in getAppManager, without any locking.
     */
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            // Created on the first add, so currentActivity returns null before any activity has
            // registered.
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 从栈中移除Activity (不结束它)
     */
    public void removeActivity(Activity activity) {
        if (activityStack != null && activity != null) {
            // Removing an activity that is not in the stack leaves it unchanged.
            activityStack.remove(activity);
        }
    }

    /**
     * 当前Activity (栈顶), 栈空时为null
     */
    public Activity currentActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        // lastElement is the most recently added activity, which is the top of the stack.
        return activityStack.lastElement();
    }

    /**
     * 结束当前Activity (栈顶)
     */
    public void finishActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes the entry first and then asks the system to close the activity, so a later
            // removeActivity for it finds nothing left to remove.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        finishActivity(cls.getName());
    }

    /**
     * 结束指定完整类名的所有Activity
     */
    private void finishActivity(String className) {
        if (activityStack == null) {
            return;
        }
        // Iterating over a copy avoids a ConcurrentModificationException while finishActivity
        // removes entries from the real stack; every instance of the class is closed, not only the
        // top one.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Matches the exact full class name, so subclasses of the named activity stay open.
            if (activity.getClass().getName().equals(className)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 下货运单后结束下单流程的界面
     */
    public void finishFreightCreateOrderActivity() {
        // The names are plain strings, so renaming or moving these activities makes this call
        // close nothing.
        finishActivity("com.taltanix.daijia.consumer.client29.view.ImproveOrder");
        finishActivity("com.taltanix.daijia.consumer.client29.view.FreightFillMsg");
        finishActivity("com.taltanix.daijia.consumer.client29.view.FreightVerifyActivity");
    }

    /**
     * 结束主界面(地图)
     */
    public void finishMap() {
        finishActivity("com.taltanix.daijia.consumer.client29.view.MapActivity");
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // Iterates over a copy and clears the real stack afterwards in one step instead of
        // removing entries one by one.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
