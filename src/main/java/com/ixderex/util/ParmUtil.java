/*
 * Holds page-to-page state in static fields and saves a few settings, through instance methods, in
 * the app's private SharedPreferences file. Each setter writes one key with apply, which returns
 * before the value reaches disk. initLanguageState applies the saved language tag, or the system
 * locale, to the activity's resources. All preference access goes through ContextHolder, so these
 * methods need Application.onCreate to have run first.
 */
package com.ixderex.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.ixderex.m_cutter.ContextHolder;

import java.util.Locale;

/**
 * 全局参数：静态字段在页面之间共享，实例方法把设置保存到 SharedPreferences
 */
public class ParmUtil {
    public static final String PREFS_NAME = "m_cutter";
    public static final String TYPE_PRODUCT = "TYPE_PRODUCT";
    public static final String IS_SYNCHRONIZEING = "IS_SYNCHRONIZEING";
    public static final String NEED_SYNCHRONIZE_DATA = "NEED_SYNCHRONIZE_DATA";
    public static final String LANGUAGE = "LANGUAGE";

    public static String catName = "";      // 当前类别（数据库中的 catName）
    public static String catShowName = "";  // 当前类别的显示名称
    public static int brandPosition = 0;
    public static int modelPosition = 0;
    public static int memBranePosition = 0;
    public static boolean isConnectBle = false;
    public static boolean isConnectWifi = false;

    private SharedPreferences getPreferences() {
        return ContextHolder.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // 保存产品类型编码
    public void setTypeProduct(int typeProduct) {
        getPreferences().edit().putInt(TYPE_PRODUCT, typeProduct).apply();
    }

    // 保存是否正在同步数据
    public void setIsSynchronizeing(boolean isSynchronizeing) {
        getPreferences().edit().putBoolean(IS_SYNCHRONIZEING, isSynchronizeing).apply();
    }

    // 保存是否需要同步数据
    public void setNeedSynchronizeData(boolean needSynchronizeData) {
        getPreferences().edit().putBoolean(NEED_SYNCHRONIZE_DATA, needSynchronizeData).apply();
    }

    // 应用保存的语言，未保存时使用系统语言
    public void initLanguageState(Activity activity) {
        String language = getPreferences().getString(LANGUAGE, null);
        // A saved tag such as "en" becomes that locale, and with nothing saved the device's system
        // locale is used.
        Locale locale = language == null ? Resources.getSystem().getConfiguration().locale
                : Locale.forLanguageTag(language);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // The resources are changed in place, so text loaded afterwards uses the new locale while
        // views already inflated keep their old text.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
