package com.huawei.hms.ads;

/**
 * Stand-in for the Huawei ads video settings of a native ad.
 */
public class VideoConfiguration {

    private boolean startMuted;

    public static class Builder {
        private final VideoConfiguration configuration = new VideoConfiguration();

        public Builder setStartMuted(boolean startMuted) {
            configuration.startMuted = startMuted;
            return this;
        }

        public VideoConfiguration build() {
            return configuration;
        }
    }
}
