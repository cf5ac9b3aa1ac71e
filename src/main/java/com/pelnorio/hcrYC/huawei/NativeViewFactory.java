/*
 * Builds the native interstitial's view from one of five layout templates: each public factory
 * only picks its layout and passes it to createAdView, which inflates it, fills the title from the
 * ad and binds the close control to the given listener. The returned view is not attached to root,
 * so the caller adds it where it will be shown.
 */
package com.pelnorio.hcrYC.huawei;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.ads.nativead.NativeAd;

/**
 * The native interstitial's view for each group of creative types, each with a close control
 * that calls the listener's onClose.
 */
public class NativeViewFactory {

    public static View createImageOnlyAdView(NativeAd nativeAd, ViewGroup root, AdListener listener) {
        return createAdView(R.layout.native_image_only_ad, nativeAd, root, listener);
    }

    public static View createMediumAdView(NativeAd nativeAd, ViewGroup root, AdListener listener) {
        return createAdView(R.layout.native_medium_ad, nativeAd, root, listener);
    }

    public static View createAppDownloadButtonAdView(NativeAd nativeAd, ViewGroup root, AdListener listener) {
        return createAdView(R.layout.native_app_download_ad, nativeAd, root, listener);
    }

    public static View createSmallImageAdView(NativeAd nativeAd, ViewGroup root, AdListener listener) {
        return createAdView(R.layout.native_small_image_ad, nativeAd, root, listener);
    }

    public static View createThreeImagesAdView(NativeAd nativeAd, ViewGroup root, AdListener listener) {
        return createAdView(R.layout.native_three_images_ad, nativeAd, root, listener);
    }

    /**
     * Inflates the template, shows the ad's title where the template has one, and binds its close
     * control.
     */
    private static View createAdView(int layout, NativeAd nativeAd, ViewGroup root, final AdListener listener) {
        // Inflating against root with attachToRoot false gives the view root's layout parameters
        // while leaving it out of root.
        View view = LayoutInflater.from(root.getContext()).inflate(layout, root, false);
        TextView title = view.findViewById(R.id.ad_title);
        if (title != null) {
            title.setText(nativeAd.getTitle());
        }
        // Every template passed here needs an ad_close view, since the lookup result is used
        // without a null check.
        view.findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
        return view;
    }
}
