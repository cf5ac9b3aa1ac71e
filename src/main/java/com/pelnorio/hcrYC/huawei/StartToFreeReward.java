/*
 * Overlay on the Unity player that offers free diamonds: initView inflates it and attaches it, and
 * a tap shows GetDiamondsFragment. closeView removes it again. closeView does nothing before
 * initView has run.
 */
package com.pelnorio.hcrYC.huawei;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.turntable.lucky.GetDiamondsFragment;
import com.unity3d.player.UnityPlayer;

public class StartToFreeReward implements View.OnClickListener {

    private UnityPlayer mUnityPlayer;
    private View view;

    public StartToFreeReward(UnityPlayer mUnityPlayer) {
        this.mUnityPlayer = mUnityPlayer;
    }

    public void initView() {
        Log.w(UtilsApp.TAG, "run: create free view");
        // Inflation happens on the calling thread, but addView is posted to the UI thread. The
        // click listener is set on the view object at once, so it already works when the view is
        // attached.
        view = LayoutInflater.from(UnityPlayer.currentActivity).inflate(R.layout.free_recive_diamonds, null);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUnityPlayer.addView(view);
            }
        });
        FrameLayout freeFl = view.findViewById(R.id.free_fl);
        freeFl.setOnClickListener(this);
    }

    public void closeView() {
        if (view != null && mUnityPlayer != null) {
            // removeView is called directly, so the caller must be on the UI thread.
            // UtilsApp.stopToFree posts it there.
            mUnityPlayer.removeView(view);
        }
    }

    @Override
    public void onClick(View v) {
        GetDiamondsFragment.getFragment().show(UnityPlayer.currentActivity.getFragmentManager(), "free");
    }
}
