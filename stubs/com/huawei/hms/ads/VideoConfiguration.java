package com.huawei.hms.ads;

/**
 * Stand-in for the Huawei ads video settings of a native ad.
 */
public class VideoConfiguration {

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
