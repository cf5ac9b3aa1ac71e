/*
 * Registers the ad SDK from the com.bytedance package as one platform of the aggregator: it
 * reports a fixed type id, enum name, analytics name and SDK version, and lists the video,
 * interstitial, banner and splash adapter classes. Each adapter in this package calls
 * instance().initSdk(...) before instance().get() to obtain the shared TTAdManager, and get()
 * throws unless initSdk has run first. The static isInitSdk flag makes TTAdSdk.init run once per
 * process, so the first caller's appId is the one the SDK keeps.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadInfo;
import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadListener;
import com.telnodex.zyadaggregate.ZYAGAdPlatform;

import java.util.ArrayList;

//
//  ZYAGAdPlatformTouTiao.java
//
//  字节跳动（头条）广告平台
//
//
public class ZYAGAdPlatformTouTiao extends ZYAGAdPlatform {

    private static ZYAGAdPlatformTouTiao _instance = null;
    /**
     * Lazily creates the shared instance on the first call and returns that same object on every
     * later call.
     */
    public static ZYAGAdPlatformTouTiao instance() {
        if (_instance == null) {
            _instance = new ZYAGAdPlatformTouTiao();
        }
        return _instance;
    }

    /**
     * Private, so the only way to obtain an instance is instance().
     */
    private ZYAGAdPlatformTouTiao() {
    }

    @Override
    public int typeId() {
        return 9;
    }

    @Override
    public String typeEnumName() {
        return "ZYAGAdPlatformTypeTouTiao";
    }

    @Override
    public String analyticsName() {
        return "TouTiao";
    }

    @Override
    public String sdkVersion() {
        // The SDK manager is only queried after initSdk has run; before that a fixed version
        // string is reported.
        if (isInitSdk) {
            return TTAdSdk.getAdManager().getSDKVersion();
        }
        return "v1.9.8.2";
    }

    @Override
    public ArrayList<Class> getAdapterClasses() {
        // Builds a fresh list on each call.
        ArrayList<Class> adapters = new ArrayList<>();
        adapters.add(ZYAGTouTiaoVideoAdapter.class);
        adapters.add(ZYAGTouTiaoInterstitialAdapter.class);
        adapters.add(ZYAGTouTiaoBannerAdapter.class);
        adapters.add(ZYAGTouTiaoSplashAdapter.class);
        return adapters;
    }

    /**
     * Static, so the init-once rule holds for the whole process. It is set before TTAdSdk.init is
     * called, so a second call returns early even when it passes a different appId.
     */
    private static boolean isInitSdk = false;
    public void initSdk(Context appContext, String appId) {
        if (isInitSdk) {
            return; //仅初始化一次
        }
        isInitSdk = true;

        // The appId comes from the calling adapter's config; later calls with another appId are
        // ignored by the guard above.
        TTAdSdk.init(
                appContext,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("APP测试媒体")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                        .debug(false)
                        .globalDownloadListener(new TTGlobalAppDownloadListener() {
                            @Override
                            public void onDownloadActive(TTAppDownloadInfo ttAppDownloadInfo) {
                                // The global download listener only logs download and install
                                // progress and does not notify the aggregator.
                                Log.d("TTGlobalDownload", "下载中----" + ttAppDownloadInfo.getAppName() + "---" + getDownloadPercent(ttAppDownloadInfo) + "%");
                            }

                            @Override
                            public void onDownloadPaused(TTAppDownloadInfo ttAppDownloadInfo) {
                                Log.d("TTGlobalDownload", "暂停----" + ttAppDownloadInfo.getAppName() + "---" + getDownloadPercent(ttAppDownloadInfo) + "%");
                            }

                            @Override
                            public void onDownloadFinished(TTAppDownloadInfo ttAppDownloadInfo) {
                                Log.d("TTGlobalDownload", "下载完成----" + ttAppDownloadInfo.getAppName() + "---" + getDownloadPercent(ttAppDownloadInfo) + "%" + "  file: " + ttAppDownloadInfo.getFileName());
                            }

                            @Override
                            public void onInstalled(String fileName, String s1, long installStartTimestamp, int versionCode) {
                                Log.d("TTGlobalDownload", "安装完成----" + "pkgName: " + fileName);

                            }

                            @Override
                            public void onDownloadFailed(TTAppDownloadInfo ttAppDownloadInfo) {
                                Log.d("TTGlobalDownload", "安装失败----");
                            }
                        })
                        .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程
                        .build()
        );

    }

    /**
     * Precondition: initSdk must have run first, otherwise this throws a RuntimeException.
     */
    public TTAdManager get() {
        if (!isInitSdk) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }



    /**
     * Returns currBytes/totalBytes as a whole percent, truncated: 512 of 2048 bytes gives 0.25,
     * then 25. A null info gives 0, and any exception from the getters leaves the progress at 0.
     */
    private int getDownloadPercent(TTAppDownloadInfo ttAppDownloadInfo) {
        if (ttAppDownloadInfo == null) {
            return 0;
        }
        double progress = 0;
        try {
            // The cast to double means a zero total does not throw: 0/0 gives NaN, which casts to
            // an int of 0.
            progress = ttAppDownloadInfo.getCurrBytes() / (double) ttAppDownloadInfo.getTotalBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int percent = (int) (progress * 100);
        // Negative byte counts would give a negative percent, so the value is clamped to 0.
        if (percent < 0) {
            percent = 0;
        }

        return percent;
    }
}
