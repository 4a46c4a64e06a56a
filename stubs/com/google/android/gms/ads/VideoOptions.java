package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (not served here): no ad is ever served. */
public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
