package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for the Huawei splash ad view: a load succeeds on the main looper, and the ad is
 * dismissed DISPLAY_MILLIS later.
 */
public class SplashView extends FrameLayout {

    public static final long DISPLAY_MILLIS = 3000;

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFocusType(int audioFocusType) {
    }

    /**
     * Here every load succeeds and is dismissed after DISPLAY_MILLIS; the Huawei view requests an
     * ad and can fail.
     */
    public void load(String adId, int orientation, AdParam adParam, final SplashAdLoadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onAdLoaded());
        main.postDelayed(() -> listener.onAdDismissed(), DISPLAY_MILLIS);
    }

    public void setAdDisplayListener(SplashAdDisplayListener displayListener) {
    }
}
