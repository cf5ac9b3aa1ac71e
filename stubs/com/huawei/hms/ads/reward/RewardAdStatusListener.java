package com.huawei.hms.ads.reward;

/**
 * Stand-in for the Huawei rewarded video status listener.
 */
public class RewardAdStatusListener {

    public void onRewardAdOpened() {
    }

    public void onRewardAdClosed() {
    }

    public void onRewarded(Reward reward) {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }
}
