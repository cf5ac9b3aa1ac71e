package com.huawei.hms.ads.splash;

/**
 * Stand-in for the Huawei splash ad display listener; the app overrides none of its events.
 */
public class SplashAdDisplayListener {
}
