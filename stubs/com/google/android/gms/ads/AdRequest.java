package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for Google Mobile Ads (not served here): no ad is ever served. */
public class AdRequest {

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
