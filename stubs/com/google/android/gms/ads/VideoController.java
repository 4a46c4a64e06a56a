package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (not served here): no ad is ever served. */
public class VideoController {

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
