package com.huawei.hms.jos;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Huawei game service's app initialisation: logs it.
 */
public class JosApps {

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static class JosAppsClient {
        public void init() {
            Log.i("JosApps", "init");
        }
    }
}
