package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for the Huawei native ad loader: a load succeeds on the main looper with an ad of
 * creativeType (2, an image-only creative, unless a test sets another).
 */
public class NativeAdLoader {

    public static int creativeType = 2;

    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdParam adParam) {
        final NativeAd ad = new NativeAd(creativeType, "Native ad " + creativeType);
        new Handler(Looper.getMainLooper()).post(() -> {
            adListener.onAdLoaded();
            loadedListener.onNativeAdLoaded(ad);
        });
    }

    public static class Builder {
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        /**
         * The context and slot ID are ignored in this stub, unlike the Huawei loader, which
         * requests ads for that slot.
         */
        public Builder(Context context, String adId) {
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
