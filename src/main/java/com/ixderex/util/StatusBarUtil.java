/*
 * Two window helpers: one sets fitsSystemWindows on the first child of the activity's content
 * frame, and the other makes the status bar translucent.
 */
package com.ixderex.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarUtil {

    // 设置页面根布局是否为系统窗口留出空间
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View rootView = content.getChildAt(0);
        // Before setContentView the content frame has no child, and then nothing is changed.
        if (rootView != null) {
            rootView.setFitsSystemWindows(fitSystemWindows);
        }
    }

    // 设置状态栏透明
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
