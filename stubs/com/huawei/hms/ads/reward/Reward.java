package com.huawei.hms.ads.reward;

/**
 * Stand-in for the reward of a watched Huawei rewarded video; the app reads nothing from it.
 */
public class Reward {
}
