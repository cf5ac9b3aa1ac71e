/*
 * Loads a banner: loadAd checks the config, makes sure the SDK is initialized, creates an empty
 * FrameLayout and requests a 640x100 banner, then publishes that container as bannerView right
 * away. The SDK callback onBannerAdLoad later fills the container and reports receipt, and onError
 * reports failure to the delegate. As long as bannerView stays non-null, later loadAd calls do
 * nothing.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformBannerAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

public class ZYAGTouTiaoBannerAdapter extends ZYAGAdPlatformBannerAdapter implements TTAdNative.BannerAdListener {
    private String TAG = "TouTiaobanner";
    private TTAdNative mTTAdNative;

    @Override
    public void loadAd() {
        // A banner container already exists, so no second request is made.
        if (bannerView != null) {
            return;
        }
        // A missing config, appId or zoneId is reported as AdZoneIdEmpty before any SDK call.
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty() || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        // 创建TTAdNative对象
        mBannerContainer = new FrameLayout(getContainerActivity());
        // initSdk must run before get(), which throws if the SDK was never initialized.
        ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);
        TTAdManager adManager = ZYAGAdPlatformTouTiao.instance().get();
        adManager.requestPermissionIfNecessary(getContainerActivity());
        mTTAdNative = adManager.createAdNative(getContainerActivity());

        // zoneId is passed as the SDK code id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getConfig().zoneId) //广告id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 100)
                .build();
        // 加载广告
        mTTAdNative.loadBannerAd(adSlot, this);

        // The container was created before the request, so onBannerAdLoad can add to it whenever
        // it fires, and the caller gets a view at once.
        bannerView = mBannerContainer;
    }

    @Override
    public void unload() {

        // Only drops the native-ad reference; the container, its child views and bannerView are
        // left as they are.
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
    }

    @Override
    public boolean autoRefreshStoppable() {
        return true;
    }

    @Override
    public float minAutoRefreshInterval() {
        return 30;
    }


    //广告容器
    private FrameLayout mBannerContainer;

    //------------------------- TTAdNative.BannerAdListener
    //加载失败回调
    @Override
    public void onError(int code, String message) {
        Log.i(TAG, "onError: " + "load error : " + code + ", " + message);
        // The SDK's code and message go to the delegate as the detail string.
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "load error : " + code + ", " + message);

    }
    //加载成功回调
    @Override
    public void onBannerAdLoad(final TTBannerAd ad) {
        // A null ad or banner view returns without telling the delegate of either success or
        // failure.
        if (ad == null) {
            return;
        }
        if (ad.getBannerView() == null) {
            return;
        }

        ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "广告被点击");
                getDelegate().onClicked(ZYAGTouTiaoBannerAdapter.this);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "广告展示");
            }
        });

        // Receipt is reported before the banner view is added to the container.
        getDelegate().onReceiveAd(this);
        //获取广告view
        View bannerView = ad.getBannerView();
        //把 view 添加到布局中即可
        mBannerContainer.addView(bannerView);
        //设置不喜欢
        ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Choosing a dislike reason empties the container, but bannerView still refers to
                // that now-empty container.
                Log.i(TAG, "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "点击取消 ");

            }
        });
    }
}
