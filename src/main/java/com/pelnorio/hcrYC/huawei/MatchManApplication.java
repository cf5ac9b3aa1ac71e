/*
 * Initializes Umeng analytics with logging off, then the HMS ads SDK, at process start before any
 * activity runs ADManager.
 */
package com.pelnorio.hcrYC.huawei;

import android.app.Application;

import com.huawei.hms.ads.HwAds;
import com.umeng.commonsdk.UMConfigure;

public class MatchManApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        //友盟初始化
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","huawei", UMConfigure.DEVICE_TYPE_PHONE,null);
        //友盟日志
        UMConfigure.setLogEnabled(false);
        //广告初始化
        HwAds.init(this);
    }
    
}
