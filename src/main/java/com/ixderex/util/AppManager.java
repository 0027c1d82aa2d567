/*
 * Keeps one process-wide stack of open activities, so they can be finished one at a time or all
 * together.
 */
package com.ixderex.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理打开的页面
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    // 添加页面到堆栈
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    // 结束指定的页面并移出堆栈
    public void finishActivity(Activity activity) {
        // remove returns false for an activity not on the stack. isFinishing skips activities
        // already closing, as when this is called from their own onDestroy.
        if (activityStack.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    // 结束所有页面
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
