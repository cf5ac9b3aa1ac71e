/*
 * Wraps one SharedPreferences file in static getters and setters keyed by string; the mall count
 * has its own key, and other counters, such as the stored draw count, go through getInt and putInt
 * with the caller's key.
 */
package com.pelnorio.hcrYC.huawei;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, in one private preferences file. A missing value reads 0 or false.
 */
public class SDCard {

    private static final String PREFS_NAME = "sdcard";
    private static final String MALL_COUNT = "mallCount";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putMallCount(int mallCount, Context context) {
        putInt(MALL_COUNT, mallCount, context);
    }

    public static int getMallCount(Context context) {
        return getInt(MALL_COUNT, context);
    }

    public static int getInt(String key, Context context) {
        return preferences(context).getInt(key, 0);
    }

    public static void putInt(String key, int value, Context context) {
        // commit writes before returning, so a read right after sees the value; its success flag
        // is dropped.
        preferences(context).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }
}
