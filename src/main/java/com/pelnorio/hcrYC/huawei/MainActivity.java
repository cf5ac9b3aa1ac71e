/*
 * Unity host activity. onCreate shows the splash, stores a back code and starts the HuaweiUtils
 * timer, init and environment check. onActivityResult sends sign-in and payment results to
 * HuaweiUtils. onResume handles analytics and the floating window, reopens the lucky wheel after a
 * rewarded spin, and closes any native ad dialog. The back key opens the exit confirmation.
 */
package com.pelnorio.hcrYC.huawei;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.huawei.hms.jos.games.Games;
import com.turntable.lucky.Luckyfragment;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity{
	@Override
	 protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		//闪屏
		UtilsApp.getInstance().addSplash(mUnityPlayer,this);

		UtilsApp.backCode = NativeBridge.getBackCode("uEnfyGoPRKSV3fAQi");

		HuaweiUtils.getInstance().timerForTen(this);

		HuaweiUtils.getInstance().init(this);

        HuaweiUtils.getInstance().isEnvReady(this);
	 }


	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // Result codes other than these two are handled only by the superclass.
		 if (requestCode == Constants.SIGN_IN_INTENT) {

		 	HuaweiUtils.getInstance().handleSignInResult(this, data);
		 } else if (requestCode == Constants.HMS_PAY_CODE) {
		 	// 支付结果回调。
		 	HuaweiUtils.getInstance().handlePayResult(this, data);
		 }
	 }


	@Override
	protected void onResume(){
		super.onResume();
		//友盟计时
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);

		//显示悬浮框
		Games.getBuoyClient(this).showFloatWindow();

        // ADManager sets state 23 after a lucky wheel reward. Setting it to 21 right away means
        // the fragment opens once, 300 ms after resuming.
        if (UtilsApp.state == 23) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Luckyfragment luckyfragment = new Luckyfragment();
                    luckyfragment.setCancelable(false);

                    // Show it!
                    luckyfragment.show(UnityPlayer.currentActivity.getFragmentManager(), "tag");
                }
            }, 300);

            UtilsApp.state = 21;
        }

        // Closes any native interstitial dialog when the activity returns to the foreground.
        if (ADManager.getInstance().dialog != null) {
            ADManager.getInstance().dialog.dismiss();
        }
	}

	@Override
	protected void onPause(){
		super.onPause();
		//友盟计时
		MobclickAgent.onPause(this);
		//隐藏悬浮框
		Games.getBuoyClient(this).hideFloatWindow();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 makes a held key open only one dialog, and returning true consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ADManager.getInstance().exitGame(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
