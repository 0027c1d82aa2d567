/*
 * Installs itself as the default uncaught-exception handler and logs each crash with the simple
 * name of the activity last passed to init. It then passes the crash on to the handler that was
 * installed before it.
 */
package com.ixderex.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * 全局异常处理：记录崩溃，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private String mActivityName;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context, Activity activity) {
        mActivityName = activity.getClass().getSimpleName();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复注册时不能把自己当成原来的处理器
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "程序崩溃：" + mActivityName + " " + thread.getName(), ex);
        // With no earlier handler the crash is only logged, and this method does not end the
        // process.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
