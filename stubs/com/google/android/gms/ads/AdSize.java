package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads (not served here): no ad is ever served. */
public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
