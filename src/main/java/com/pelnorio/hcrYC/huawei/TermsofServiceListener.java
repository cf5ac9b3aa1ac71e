package com.pelnorio.hcrYC.huawei;

/**
 * Answer to the terms dialog: agree moves on, and onCancel makes SplashActivity finish.
 */
public interface TermsofServiceListener {
    void onAgree();

    void onCancel();
}
