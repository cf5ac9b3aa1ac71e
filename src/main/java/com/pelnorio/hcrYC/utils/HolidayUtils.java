/*
 * Makes one POST to a fixed endpoint and reduces its result to a string flag for the caller. The
 * shared HttpUtil routing decides which path fires. The caller gets "true" or "false" rather than
 * the server's body.
 */
package com.pelnorio.hcrYC.utils;

import android.app.Activity;
import android.util.Log;

public class HolidayUtils {

    private static final String TAG = "HolidayUtils===";

    private static HolidayUtils holidayUtils = new HolidayUtils();

    private HolidayUtils() {

    }

    public static HolidayUtils getInstance() {
        return holidayUtils;
    }

    static String url = "https://api.service.example/wss/api/IsHolidayAction";

    static String urlTest = "https://test.service.example/ws_fcm/api/IsHolidayAction";

    private static boolean isHoliday = false;

    public void isHoliday(Activity activity, final HttpListener listener) {
        // No form fields are sent, and success here means the server answered with JSON code 0.
        HttpUtil.HttpPost(activity, url, null, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess("true");
                Log.w(TAG, "onSuccess: 正常登录游戏");
            }

            @Override
            public void onFailure(String error) {
                listener.onFailure("false");
            }
        });
    }

}
