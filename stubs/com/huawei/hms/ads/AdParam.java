package com.huawei.hms.ads;

/**
 * Stand-in for the Huawei ads request parameters: the stand-in ads need none.
 */
public class AdParam {

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
