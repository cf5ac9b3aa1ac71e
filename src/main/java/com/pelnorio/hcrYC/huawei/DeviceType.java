/*
 * Integer codes for three device kinds: phone, tablet and box.
 */
package com.pelnorio.hcrYC.huawei;

public interface DeviceType {

    /**
     * 手机
     */
    int PHONE = 4;

    /**
     * 平板
     */
    int TABLET = 5;

    /**
     * 盒子
     */
    int BOX = 7;
}
