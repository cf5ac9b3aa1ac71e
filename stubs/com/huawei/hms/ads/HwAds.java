package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Huawei ads service's start-up: logs it; nothing else needs it here.
 */
public class HwAds {

    public static void init(Context context) {
        Log.i("HwAds", "init");
    }
}
