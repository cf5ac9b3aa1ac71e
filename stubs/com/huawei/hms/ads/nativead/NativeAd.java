package com.huawei.hms.ads.nativead;

/**
 * Stand-in for a loaded Huawei native ad: its creative type and title.
 */
public class NativeAd {

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final int creativeType;
    private final String title;

    NativeAd(int creativeType, String title) {
        this.creativeType = creativeType;
        this.title = title;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public String getTitle() {
        return title;
    }

    public void destroy() {
    }
}
