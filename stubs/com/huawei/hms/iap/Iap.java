package com.huawei.hms.iap;

import android.app.Activity;

/**
 * Stand-in for the Huawei in-app purchase service's entry point.
 */
public class Iap {

    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
