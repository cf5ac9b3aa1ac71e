/*
 * Overlay on the Unity player that opens the lucky draw. initView adds the entry view and
 * closeView removes it. A tap checks the stored prizeCount: with at least one draw left it asks
 * ADManager for a video ad, otherwise it shows a dialog saying the draws are used up and the
 * player must win a round first.
 */
package com.pelnorio.hcrYC.huawei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenmerel.custom.CustomDialog;
import com.zenmerel.custom.OnNoOnclickListener;
import com.zenmerel.custom.OnYesOnclickListener;
import com.unity3d.player.UnityPlayer;

/**
 * 点击进入幸运抽奖
 */
public class StartToLucky implements View.OnClickListener {

    private UnityPlayer mUnityPlayer;
    private View view;
    /**
     * Used only to inflate the layout. The click handler uses UnityPlayer.currentActivity instead.
     */
    private Context context;

    public StartToLucky(Context context, UnityPlayer mUnityPlayer) {
        this.context = context;
        this.mUnityPlayer = mUnityPlayer;
    }

    public void initView(){
        view = LayoutInflater.from(context).inflate(R.layout.start_reward, null);
        // addView runs directly on the caller's thread, so initView must be called on the UI
        // thread. UtilsApp.startToLucky posts it there.
        mUnityPlayer.addView(view);
        FrameLayout startLucky = view.findViewById(R.id.start_to_lucky);
        startLucky.setOnClickListener(this);
    }

    public void closeView(){
        if (view != null && mUnityPlayer != null){
            mUnityPlayer.removeView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // The count is read fresh on each tap. For example, a stored 0 shows the dialog and a
        // stored 1 loads the ad. This class never lowers the count.
        int prizeCount = SDCard.getInt("prizeCount", UnityPlayer.currentActivity);
        if (prizeCount >= 1){
            ADManager.getInstance().loadVideoAD(8);
        }else {
            CustomDialog builder = CustomDialog.builder(UnityPlayer.currentActivity);
            builder.setTitle("战警联萌:");
            builder.setMessage("你的抽奖次数已使用完，请胜利通关一局游戏之后再来吧！");
            // Both buttons only dismiss the dialog, so the choice has no effect.
            builder.setYesOnclickListener("好的", new OnYesOnclickListener() {
                @Override
                public void onYesClick(CustomDialog dialog) {
                    dialog.dismiss();
                }
            });
            builder.setNoOnclickListener("确定", new OnNoOnclickListener() {
                @Override
                public void onNoClick(CustomDialog dialog) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
