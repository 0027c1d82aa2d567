/*
 * Stores the application Context statically at startup for code that has none; get returns null
 * until onCreate has run.
 */
package com.ixderex.m_cutter;

import android.app.Application;
import android.content.Context;

/**
 * 应用类：启动时保存应用的 Context
 */
public class ContextHolder extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context get() {
        return sContext;
    }
}
