/*
 * Connects game ads to the Unity activity through one shared instance: a self-refreshing banner
 * added to the player view, a native interstitial shown in a dialog, and rewarded videos whose
 * rewards either credit gold or use up a spin count. For rewarded video, loadVideoAD loads the ad,
 * and on success showRewardVideo picks a branch from the passed count, sets the static scene and
 * shows the ad with the shared status listener. onRewarded then acts on scene and clears it. For
 * native ads, the load callback reaches showNativeAd, which swaps the held ad, builds a view by
 * creative type and shows the dialog.
 */
package com.pelnorio.hcrYC.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.zenmerel.custom.CustomDialog;
import com.zenmerel.custom.OnNoOnclickListener;
import com.zenmerel.custom.OnYesOnclickListener;
import com.sdk.pub.Game;
import com.unity3d.player.UnityPlayer;

/**
 * Implements AdListener so that native views built by NativeViewFactory, which receive this
 * instance, can close the dialog through onClose.
 */
public class ADManager implements AdListener{

    //原生插屏
    private String TAG = "NativeAdListener";
    /**
     * Holds the last native ad so that the next one can destroy it before replacing it.
     */
    private NativeAd globalNativeAd;
    private View banner;
    /**
     * MainActivity.onResume dismisses this dialog when it is non-null. The shown code never sets
     * it back to null after dismissal.
     */
    public Dialog dialog;    //原生插屏

    //banner
    private BannerView bannerView;

    //激励视频
    private RewardAd rewardAd;
    /**
     * Copied from the count passed to showRewardVideo, used as the index into mallReward, then
     * incremented on each reward and persisted.
     */
    private int mallCount;
    /**
     * Set just before a rewarded ad is shown and reset to 0 in onRewarded, so a reward arriving
     * while it is 0 changes nothing.
     */
    public static int scene; // 场景为商城时, scene == 1; 场景为转盘时, scene == 2;
    /**
     * Gold paid per rewarded view, indexed by mallCount; the six entries cover indexes 0 to 5.
     */
    private int[] mallReward = {200,220,240,260,280,300};

    /**
     * One listener serves every rewarded show, so what a reward does depends only on the value of
     * scene when the callback runs.
     */
    private RewardAdStatusListener rewardAdStatusListener = new RewardAdStatusListener() {
        @Override
        public void onRewardAdFailedToShow(int errorCode) {
            Log.w(TAG, "onRewardAdFailedToShow: 激励视频广告展示失败" + errorCode);

        }

        @Override
        public void onRewardAdOpened() {
            super.onRewardAdOpened();

        }

        @Override
        public void onRewarded(Reward reward) {
            if (scene == 1 && mallCount < mallReward.length) {	// scene == 1 为商城场景
                // Pays the entry at the current mallCount, then increments it. The stored value is
                // the next index, so a count of 2 pays 240 and persists 3. Past the last entry the
                // video pays nothing.
                Game.addGold(mallReward[mallCount++]);

                // The value written is the already incremented index, so the next purchase flow
                // can pass it back in as count.
                SDCard.putMallCount(mallCount, UnityPlayer.currentActivity);
                Log.w("lucky", "mallCount: " + mallCount);
            }

            if (scene == 2) {  // scene == 2 为转盘场景
                // State 23 makes MainActivity.onResume open the lucky wheel fragment once the ad
                // activity has closed.
                UtilsApp.state = 23;
                int prizeCount = SDCard.getInt("prizeCount", UnityPlayer.currentActivity);
                // The count is decremented before it is written back: a stored 3 becomes 2, and 2
                // is the value logged.
                SDCard.putInt("prizeCount", --prizeCount, UnityPlayer.currentActivity);
                Log.w("lucky", "prizeCount: " + prizeCount);
            }
            // Clearing scene here keeps a later reward from repeating this payout unless a show
            // path sets scene again.
            scene = 0;
        }

        @Override
        public void onRewardAdClosed() {

        }
    };

    private ADManager() {

    }

    /**
     * Created eagerly when the class loads, and the private constructor makes this the only
     * instance.
     */
    private static ADManager adManager = new ADManager();

    public static ADManager getInstance() {
        return adManager;
    }

    /**
     * 展示banner广告
     * @param mUnityPlayer
     */
    public void showBanner(UnityPlayer mUnityPlayer){
        // The player view is passed only as the layout parent, with attach set to false; the
        // banner is attached later by addView.
        banner = LayoutInflater.from(UnityPlayer.currentActivity).inflate(R.layout.huawei_banner,(ViewGroup) mUnityPlayer.getView(),false);
        bannerView = banner.findViewById(R.id.hw_banner_view);
        // 设置AdListener。
        bannerView.setAdListener(new com.huawei.hms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // 加载成功回调。
                Log.w(TAG,"onAdLoaded: Ad loaded.");
            }
            @Override
            public void onAdFailed(int errorCode) {
                // 加载失败回调。
                Log.w(TAG,"Ad failed to load with error code" + errorCode);
            }
            @Override
            public void onAdOpened() {
                // 打开广告回调。
            }
            @Override
            public void onAdClicked() {
                //广告点击回调
            }
            @Override
            public void onAdLeave() {
                //广告失去焦点回调
            }
            @Override
            public void onAdClosed() {
                //广告关闭回调
            }
        });

        // 设置广告刷新间隔。
        bannerView.setBannerRefresh(60L);
        // 加载广告。
        AdParam adParam = new AdParam.Builder().build();
        // Loading is asynchronous, but the view is added right away, before the load result
        // arrives.
        bannerView.loadAd(adParam);
        mUnityPlayer.addView(banner);
    }


    /**
     * 加载插屏原生广告。
     */
    public void showNativeInteraction(UnityPlayer unityPlayer) {
        // 1. 创建广告builder
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(UnityPlayer.currentActivity, "YOUR_NATIVE_AD_SLOT_ID");

        // 2. 设置广告监听
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // 3. 处理广告
                showNativeAd(UnityPlayer.currentActivity, nativeAd, (ViewGroup) unityPlayer.getView());
            }
        }).setAdListener(new com.huawei.hms.ads.AdListener() {
            @Override
            public void onAdLeave() {
                // Leaving the app through the ad closes the interstitial dialog by way of onClose.
                onClose();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdFailed(int errorCode) {
                // On failure the code only logs; no dialog is created, and the dialog field keeps
                // whatever it held before.
                Log.w(TAG, "onAdFailed: 原生插屏广告加载失败了" );

            }
        });

        // 配置广告素材。
        VideoConfiguration config = new VideoConfiguration.Builder()
                .setStartMuted(true) // 设置视频是否静音模式
                .build();

        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2) // 设置广告选择标位置
                .setVideoConfiguration(config) // 设置广告视频的配置信息
                .setRequestCustomDislikeThisAd(true) // 设置是否开启自定义不喜欢
                .setRequestMultiImages(true) // 设置是否请求多张图片
                .build();
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        // The request is asynchronous, so the dialog appears only if onNativeAdLoaded fires.
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }


    /**
     * 根据广告创意类型创建原生广告视图，类型不支持时返回null。
     * @param nativeAd
     * @param root
     */
    private View createNativeView(NativeAd nativeAd, ViewGroup root) {
        // Maps pairs of creative type codes to one factory method each. For example, type 3 or 6
        // gets the medium view, and any code not listed returns null.
        View view = null;
        int creativeType = nativeAd.getCreativeType();
        Log.i(TAG, "Native ad createType is " + creativeType);
        switch (creativeType) {
            case 2:
            case 102:
            	view = NativeViewFactory.createImageOnlyAdView(nativeAd, root, this);
                break;
            case 3:
            case 6:
                view = NativeViewFactory.createMediumAdView(nativeAd, root, this);
                break;
            case 103:
            case 106:
                view = NativeViewFactory.createAppDownloadButtonAdView(nativeAd, root, this);
                break;
            case 7:
            case 107:
                view = NativeViewFactory.createSmallImageAdView(nativeAd, root, this);
                break;
            case 8:
            case 108:
                view = NativeViewFactory.createThreeImagesAdView(nativeAd, root, this);
                break;
            default:
                break;
        }
        return view;
    }

    private void showNativeAd(Activity activity, NativeAd nativeAd, ViewGroup root) {
        // Destroys the previous ad before keeping the new one, so only one native ad is held at a
        // time.
        if (globalNativeAd != null) {
            globalNativeAd.destroy();
        }
        globalNativeAd = nativeAd;
        // 获取原生广告视图，并显示在弹窗中。
        View nativeView = createNativeView(nativeAd, root);
        if (nativeView == null) {
            // For an unsupported type the ad is still kept in globalNativeAd, but no dialog is
            // shown.
            return;
        }
        dialog = new Dialog(activity,R.style.native_insert_dialog);
        // Not cancelable, so the back key does not close it; only onClose or MainActivity.onResume
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(nativeView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        int height = size.y;
        // Height is four fifths of the screen and width is four thirds of that height. For a 1080
        // pixel tall screen, this gives 864 high and 1152 wide, with integer division truncating.
        int dialogHeight = height * 4 / 5;
        int dialogWidth = dialogHeight * 4 / 3;
        lp.height = dialogHeight;
        lp.width = dialogWidth;
        // Offsets the window 30 pixels upward from the bottom edge set by the BOTTOM gravity
        // below.
        lp.y = 30;
        window.setAttributes(lp);
        dialog.show();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onClose() {
        // Reached from the native ad views and from onAdLeave; it acts on whichever dialog the
        // field currently holds.
        dialog.dismiss();
    }


    /**
     * 加载激励视频
     */
    public void loadVideoAD(final int count) {
        // Each call replaces rewardAd, so showRewardVideo always acts on the most recent load.
        rewardAd = new RewardAd(UnityPlayer.currentActivity, "YOUR_REWARD_AD_SLOT_ID");
        rewardAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                // 激励视频广告加载成功。
                showRewardVideo(count);
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                // 激励视频广告加载失败。
                Log.w(TAG, "onRewardAdFailedToLoad: 激励视频加载失败" + errorCode);
                // Load failure shows a toast and leaves scene unchanged.
                Toast.makeText(UnityPlayer.currentActivity, "广告加载失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * A count of 8 or more asks for confirmation first and sets scene 2 only on yes. Lower counts
     * set scene 1 and play at once. For example, count 3 pays mallReward[3], which is 260. Counts
     * 6 and 7 also take that branch.
     */
    private void showRewardVideo(int count) {

        // If the ad is not loaded, nothing happens.
        if (rewardAd.isLoaded()) {
            if (count > 7) { // mallCount > 7 就不给钻石了, 只看完整视频
                CustomDialog myDialog = CustomDialog.builder(UnityPlayer.currentActivity);
                myDialog.setTitle("战警联萌:");
                myDialog.setMessage("是否观看完整视频获取翻倍奖励\n当前翻倍的钻石基础数量：50");
                myDialog.setYesOnclickListener("确定", new OnYesOnclickListener() {
                    @Override
                    public void onYesClick(CustomDialog dialog) {
                        // Set before show so that onRewarded, which reads scene, handles the lucky
                        // wheel case.
                        scene = 2; // 场景为转盘, scene == 2
                        dialog.dismiss();
                        rewardAd.show(UnityPlayer.currentActivity, rewardAdStatusListener);
                    }
                });

                myDialog.setNoOnclickListener("取消", new OnNoOnclickListener() {
                    @Override
                    public void onNoClick(CustomDialog dialog) {
                        dialog.dismiss();
                    }
                });

                myDialog.setCancelable(false);
                myDialog.show();
            } else {
                // Stored before show because onRewarded indexes mallReward with this field.
                this.mallCount = count;
                // mallCount <= 7 可给钻石, 也可只观看完整视频
                scene = 1; // 场景为商城, scene = 1
                rewardAd.show(UnityPlayer.currentActivity, rewardAdStatusListener);
            }

        }
    }

    /**
     * The confirm button finishes the activity and then ends the process with System.exit(0). No
     * cancel button is added.
     */
    public void exitGame(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                        System.exit(0);
                    }
                }).create().show();
    }
}
