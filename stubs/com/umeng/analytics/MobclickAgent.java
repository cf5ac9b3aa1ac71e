package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's page and session timing: logs each call.
 */
public class MobclickAgent {

    public static void onPageStart(String page) {
        Log.i("Analytics", "page start " + page);
    }

    public static void onResume(Context context) {
        Log.i("Analytics", "resume");
    }

    public static void onPause(Context context) {
        Log.i("Analytics", "pause");
    }
}
