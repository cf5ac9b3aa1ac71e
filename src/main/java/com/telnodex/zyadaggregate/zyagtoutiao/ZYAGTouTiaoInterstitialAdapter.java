/*
 * Shows an interstitial built from a native ad. loadAd requests a native ad; onNativeAdLoad
 * reports receipt, builds a full-screen, non-cancelable Dialog from resources looked up by name,
 * wires the close and click handlers, then downloads the ad's first image. _ready becomes true
 * only when that download returns status 200, and isAdAvailable reports this flag. showAd only
 * shows the prepared dialog and must run on the main thread. The close button and clicks on the ad
 * both dismiss the dialog and report completion.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.callback.AQuery2;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformInterstitialAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.util.ArrayList;
import java.util.List;

public class ZYAGTouTiaoInterstitialAdapter extends ZYAGAdPlatformInterstitialAdapter implements TTAdNative.NativeAdListener {
    private String TAG = "TouTiaoInterstitial";
    private TTAdNative mTTAdNative;
    private Context mContext;
    private Dialog mAdDialog;
    private ViewGroup mRootView;
    private ImageView mAdImageView;
    private ImageView mCloseImageView;
    private AQuery2 mAQuery;
    /**
     * False until the ad image loads with status 200; onError sets it back to false.
     */
    private boolean _ready = false;

    @Override
    public void loadAd() {
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty() || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        // The activity is kept as the context for the dialog, the resource lookups and image
        // loading.
        mContext = getContainerActivity();
        mAQuery = new AQuery2(mContext);
        ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);
        TTAdManager adManager = ZYAGAdPlatformTouTiao.instance().get();
        adManager.requestPermissionIfNecessary(getContainerActivity());
        // Unlike the banner adapter, the native-ad loader is created from the application context.
        mTTAdNative = adManager.createAdNative(getContainerActivity().getApplicationContext());


        // Requests a 1080x1920 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getConfig().zoneId) //广告id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setNativeAdType(2) //插屏
                .build();



        mTTAdNative.loadNativeAd(adSlot, this);
    }



    @Override
    public void showAd() {
        // A finishing activity cannot show a dialog, so the call returns without telling the
        // delegate.
        if (getContainerActivity().isFinishing()) {
            return;
        }

        // Calling from any other thread throws IllegalStateException. mAdDialog is only created in
        // onNativeAdLoad, so callers check isAdAvailable before calling showAd.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("不能在子线程调用 网盟的原生插屏");

        } else {
            mAdDialog.show();
        }
    }

    @Override
    public boolean isAdAvailable() {
        return _ready;
    }

    /**
     * Only drops the native-ad reference; the dialog and its views are not released here.
     */
    @Override
    public void unload() {
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
    }



    //---------------------- TTAdNative.NativeAdListener
    //加载失败回调
    @Override
    public void onError(final int code, final String message) {
        _ready = false;
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "load error : " + code + ", " + message);
    }

    //加载成功回调
    @Override
    public void onNativeAdLoad(final List<TTNativeAd> ads) {
        // Only the first ad in the list is used; a null first entry returns without telling the
        // delegate.
        if (ads.get(0) == null) {
            return;
        }


        // Receipt is reported before the image downloads, so isAdAvailable can still be false at
        // this point. A later image failure then reports onFailToReceiveAd after onReceiveAd.
        getDelegate().onReceiveAd(this);

        /**
         * 使用自定义模板渲染插屏
         */

        int dialogId = mContext.getResources().getIdentifier("native_insert_dialog", "style", mContext.getPackageName());
        // The style is found by name at runtime; getIdentifier returns 0 when no such resource
        // exists.
        mAdDialog = new Dialog(mContext, dialogId);
        // The back key cannot dismiss the dialog, so it closes only through the close button or an
        // ad click.
        mAdDialog.setCancelable(false);


        // The dialog content is sized to the full display in pixels.
        Display display = getContainerActivity().getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);

        // The layout and the view ids below are found by name, so they must exist in the host
        // app's resources.
        View dialogView = View.inflate(mContext, mContext.getResources().getIdentifier("activity_native_intertitial_wm", "layout", mContext.getPackageName()), null);
        mAdDialog.setContentView(dialogView, layoutParams);

        mRootView = mAdDialog.findViewById(mContext.getResources().getIdentifier("native_insert_ad_root", "id", mContext.getPackageName()));
        mAdImageView = mAdDialog.findViewById(mContext.getResources().getIdentifier("inter_container", "id", mContext.getPackageName()));


        // With a screen 1080 pixels wide, the image view may grow to 1080 and is at least 360 by
        // 360. Null metrics give a width of 0.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int width = metrics == null ? 0 : metrics.widthPixels;
        int thirdPart = width / 3;
        mAdImageView.setMaxWidth(width);
        mAdImageView.setMinimumWidth(thirdPart);
        mAdImageView.setMinimumHeight(thirdPart);
        mCloseImageView = mAdDialog.findViewById(mContext.getResources().getIdentifier("inter_close", "id", mContext.getPackageName()));


        // Handlers are bound before the image request, so the dialog is fully wired by the time
        // _ready can become true.
        bindCloseAction();
        bindViewInteraction(ads.get(0));

        loadAdImage(ads.get(0));
    }


    /**
     * Closing reports onSkipped and then onComplete, after dismissing the dialog.
     */
    private void bindCloseAction() {
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdDialog.dismiss();
                getDelegate().onSkipped(ZYAGTouTiaoInterstitialAdapter.this);
                getDelegate().onComplete(ZYAGTouTiaoInterstitialAdapter.this);
            }
        });
    }

    /**
     * The image view is registered as both the click view and the creative view inside the root
     * view, so either kind of click ends up in this listener.
     */
    private void bindViewInteraction(TTNativeAd ad) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mAdImageView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mAdImageView);

        ad.registerViewForInteraction(mRootView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // A click is reported only with a non-null ad, but the dialog is always dismissed
                // and completion always reported.
                if (ad != null) {
                    getDelegate().onClicked(ZYAGTouTiaoInterstitialAdapter.this);
                    Log.i(TAG, "广告" + ad.getTitle() + "被点击");
                }
                mAdDialog.dismiss();
                getDelegate().onComplete(ZYAGTouTiaoInterstitialAdapter.this);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    getDelegate().onClicked(ZYAGTouTiaoInterstitialAdapter.this);
                    Log.i(TAG, "广告" + ad.getTitle() + "被创意按钮被点击");
                }
                mAdDialog.dismiss();
                getDelegate().onComplete(ZYAGTouTiaoInterstitialAdapter.this);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    Log.i(TAG, "广告" + ad.getTitle() + "展示");
                }
            }
        });
    }

    /**
     * With no image or an invalid first image, it returns silently: _ready stays false and the
     * delegate is not told.
     */
    private void loadAdImage(TTNativeAd ad) {
        if (ad.getImageList() == null || ad.getImageList().isEmpty()) return;

        TTImage image = ad.getImageList().get(0);
        if (image == null || !image.isValid()) return;

        // The image's own reported width is passed along with the URL to the image request.
        int imageViewWidth = image.getWidth();
        String url = image.getImageUrl();
        mAQuery.id(mAdImageView).image(url, true, true, imageViewWidth, 0, new BitmapAjaxCallback() {
            @Override
            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                // super.callback puts the bitmap in the view. Any status other than 200 leaves
                // _ready false and reports the failure.
                super.callback(url, iv, bm, status);
                if (status.getCode() == 200){
                    // 广告图片加载成功
                    _ready = true;
                } else {
                    getDelegate().onFailToReceiveAd(ZYAGTouTiaoInterstitialAdapter.this, ZYAdAggregate.ErrorType.PlatformAdFailed, "image load error : " + status.getCode());
                }
            }
        });

    }
}
