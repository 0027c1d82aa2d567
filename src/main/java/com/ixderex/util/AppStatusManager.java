/*
 * Holds one process-wide status code that starts at -1 and is set to 1 by SplashActivity. It is
 * not persisted, so a new process starts at -1 again.
 */
package com.ixderex.util;

/**
 * 应用状态：-1 表示未经过启动页，1 表示正常启动
 */
public class AppStatusManager {
    private static final AppStatusManager instance = new AppStatusManager();
    private int appStatus = -1;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
