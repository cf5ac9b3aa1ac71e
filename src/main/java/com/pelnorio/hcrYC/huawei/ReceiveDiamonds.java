package com.pelnorio.hcrYC.huawei;

import com.turntable.lucky.GetDiamondsFragment;

/**
 * The free diamonds screen, under the name UtilsApp opens it by.
 */
public class ReceiveDiamonds extends GetDiamondsFragment {
}
