/*
 * Splash screen that decides how the app starts. On first launch it shows the terms dialog:
 * agreeing stores the "agree" flag and opens MainActivity at once, and cancelling finishes. Later
 * launches check the phone-state permission below Android Q, then load a splash ad. Ad failure, ad
 * dismissal, the 10 s timeout message and returning from the background all call jump(). The
 * hasPaused flag guards jump() so that MainActivity is not started a second time while the flag
 * stays set.
 */
package com.pelnorio.hcrYC.huawei;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

public class SplashActivity extends CheckPermissionActivity {

    /**
     * Set by jump() and onStop(), cleared only by onRestart(). While it is true, jump() does
     * nothing, so an ad callback that arrives while the activity is stopped cannot open
     * MainActivity.
     */
    private boolean hasPaused = false;

    /**
     * 10 * 1000 = 10000 ms, the delay given to sendEmptyMessageDelayed.
     */
    private static final int AD_TIMEOUT = 10 * 1000;
    private static final String AD_ID = "AD_SLOT_ID_PLACEHOLDER";

    private static final int MSG_AD_TIMEOUT = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The terms path goes straight to MainActivity and never checks permissions or loads an
        // ad.
        if (!SDCard.getBoolean(this, "agree")){
            new PrivateService(this, new TermsofServiceListener() {
                @Override
                public void onAgree() {
                    SDCard.putBoolean(SplashActivity.this,"agree",true);
                    startActivity(new Intent(SplashActivity.this,MainActivity.class));
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            }).showPrivate();
        }else {
            checkPermission();
        }

    }

    /**
     * This is the single exit to MainActivity for the ad flow. Setting the flag before
     * startActivity makes a second caller, such as a timeout after a dismissal, return early.
     */
    private void jump() {
        if (!hasPaused) {
            hasPaused = true;
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }


    // 通过开屏页面展示完成或者广告关闭事件，或者10s超时定时器触发回到应用内。
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 判断当前Activity是否处于前台
            if (SplashActivity.this.hasWindowFocus()) {
                // Without window focus the timeout is dropped. Navigation then waits for an ad
                // callback or for onRestart.
                jump();
            }
            return false;
        }
    });

    // 应用处于后台，取消超时定时器，避免应用回到前台时误触发超时事件。
    @Override
    protected void onStop() {
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // Marks the activity as stopped, so an ad dismissal in the background is ignored.
        // onRestart clears the flag and jumps itself.
        hasPaused = true;
        super.onStop();
    }

    // 应用返回，直接回到应用内
    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag must be cleared first, or the jump() below would return without doing anything.
        hasPaused = false;
        jump();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    private void loadAd() {

        AdParam adParam = new AdParam.Builder().build();
        // 创建开屏广告加载监听器。
        SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {

            // Nothing navigates here. After a successful load, only dismissal or the timeout
            // leaves the splash.
            @Override
            public void onAdLoaded() {
                // 加载成功
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // 加载失败，返回错误码
                jump();
            }

            @Override
            public void onAdDismissed() {
                // 广告关闭
                jump();
            }

        };
        SplashView splashView = findViewById(R.id.splash_ad_view);
        // 调用setAudioFocusType API设置开屏广告开始播放时是否获取音频焦点。
        splashView.setAudioFocusType(1);
        splashView.load(AD_ID, 1, adParam, splashAdLoadListener);

        // Clearing any pending timeout first means a repeated loadAd keeps just one timer, counted
        // from the latest load.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // 设置10s超时定时器。
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);

        // 开屏广告曝光监听
        splashView.setAdDisplayListener(new SplashAdDisplayListener());
    }

    /**
     * 检查授权信息
     */
    private void checkPermission() {
            // Below Q the ad loads only after the permission result arrives in onGrantedAll or
            // onDenied. From Q onward it loads at once.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                this.requestRunTimePermission(Manifest.permission.READ_PHONE_STATE);
            } else {
                this.loadAd();
            }
    }

    @Override
    public void onGrantedAll() {
        this.loadAd();
    }

    /**
     * A denial still loads the ad, so refusing the permission does not block the splash.
     */
    @Override
    public void onDenied() {
        this.loadAd();
    }
}
