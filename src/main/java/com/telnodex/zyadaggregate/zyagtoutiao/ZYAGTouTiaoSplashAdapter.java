/*
 * Shows a splash ad. loadAd replaces the activity's layout with a splash container, starts a 2000
 * ms fallback on a WeakHandler and requests a splash ad with the same timeout. mHasLoaded lets the
 * first outcome win, whether SDK load, SDK error, SDK timeout or the fallback; later ones return
 * early. A loaded splash view is placed in the container and shows itself, so showAd does nothing
 * and isAdAvailable always returns false. Skip, time-over and a resume after any pause each
 * complete the splash.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformSplashAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

public class ZYAGTouTiaoSplashAdapter extends ZYAGAdPlatformSplashAdapter implements TTAdNative.SplashAdListener, WeakHandler.IHandler {
    private static final String TAG = "ZYAG_WMSplash";
    /**
     * In milliseconds; used both for the fallback delay and as the SDK load timeout.
     */
    private static final int AD_TIME_OUT = 2000;
    private static final int MSG_GO_MAIN = 1;

    private FrameLayout mSplashContainer;
    private TTAdNative mTTAdNative;
    private boolean mHasLoaded;
    /**
     * Delivers the delayed MSG_GO_MAIN back to handleMsg.
     */
    private final WeakHandler mHandler = new WeakHandler(this);

    @Override
    public void loadAd() {
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty() || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        // Replaces the activity's whole content view; the layout and container id are found by
        // name.
        getContainerActivity().setContentView(getContainerActivity().getResources().getIdentifier("activity_splash_wm", "layout", getContainerActivity().getPackageName()));
        mSplashContainer = getContainerActivity().findViewById(getContainerActivity().getResources().getIdentifier("splash_container_wm", "id", getContainerActivity().getPackageName()));


        ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);
        TTAdManager adManager = ZYAGAdPlatformTouTiao.instance().get();
        adManager.requestPermissionIfNecessary(getContainerActivity());
        mTTAdNative = adManager.createAdNative(getContainerActivity());

        // The fallback is posted before the request. If no SDK callback has set mHasLoaded within
        // 2000 ms, handleMsg sets it and completes the splash, and later SDK callbacks are ignored.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getConfig().zoneId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The SDK may also report onTimeout; whichever of the two fires first sets mHasLoaded.
        mTTAdNative.loadSplashAd(adSlot, this, AD_TIME_OUT);
    }

    @Override
    public void showAd() {
    }

    @Override
    public boolean isAdAvailable() {
        return false;
    }

    @Override
    public void unload() {
        // Only empties the container; a pending fallback message is not removed here.
        mSplashContainer.removeAllViews();
    }


    @Override
    public void handleMsg(Message msg) {
        //超时仍未加载出广告则结束开屏
        switch (msg.what) {
            case MSG_GO_MAIN:
                // The fallback completes the splash only if no SDK callback got there first.
                if (!mHasLoaded) {
                    mHasLoaded = true;
                    getDelegate().onComplete(this);
                }
                break;
        }
    }
    //---------------------------------------------------------------------------


    //---------------------- TTAdNative.SplashAdListener

    //TTAdNative.SplashAdListener: 加载失败回调
    @Override
    public void onError(int code, String message) {
        // onError and onTimeout do not cancel the fallback; the flag makes the later handleMsg a
        // no-op.
        if (mHasLoaded) {
            return;
        }
        mHasLoaded = true;
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, message);
    }

    //TTAdNative.SplashAdListener: 广告超过指定时间没加载出来回调
    @Override
    public void onTimeout() {
        if (mHasLoaded) {
            return;
        }
        mHasLoaded = true;
        getDelegate().onComplete(this);
    }

    //TTAdNative.SplashAdListener: 广告加载成功，并展示
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        if (mHasLoaded) {
            return;
        }
        mHasLoaded = true;
        // Only a successful load removes the pending fallback message.
        mHandler.removeCallbacksAndMessages(null);
        // A null ad returns after the flag is set and the fallback removed, so this load makes no
        // further delegate call.
        if (ad == null) {
            return;
        }

        //获取SplashView
        View view = ad.getSplashView();

        //把SplashView 添加到ViewGroup中
        mSplashContainer.removeAllViews();
        // The container was emptied first, so it holds only this splash view.
        mSplashContainer.addView(view);

        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "onAdClicked");
                getDelegate().onClicked(ZYAGTouTiaoSplashAdapter.this);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "onAdShow");

            }

            @Override
            public void onAdSkip() {
                Log.d(TAG, "onAdSkip");
                // Skip and time-over both end the splash the same way.
                getDelegate().onComplete(ZYAGTouTiaoSplashAdapter.this);

            }

            @Override
            public void onAdTimeOver() {
                Log.d(TAG, "onAdTimeOver");

                getDelegate().onComplete(ZYAGTouTiaoSplashAdapter.this);

            }
        });

        // Receipt is reported only after the view is in place and the listener is set.
        getDelegate().onReceiveAd(this);
    }

    /**
     * Set on the first pause and never cleared, so every resume after it calls onComplete. For
     * example, clicking the ad opens a landing page, which pauses the activity, and returning to
     * it ends the splash.
     */
    private boolean _paused = false;
    @Override
    public void onResume() {
        super.onResume();
        if (_paused) {
            getDelegate().onComplete(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        _paused = true;
    }
}
