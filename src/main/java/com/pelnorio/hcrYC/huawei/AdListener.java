/*
 * Callback that lets a native ad view ask its host to close it; ADManager implements it by
 * dismissing its dialog.
 */
package com.pelnorio.hcrYC.huawei;

public interface AdListener {
    void onClose();
}
