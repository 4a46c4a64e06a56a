package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad consent SDK (not served here). With no consent server, the request's
 * location is unknown, so it counts as in the EEA, and a request answers with the status last set
 * (UNKNOWN at first). Answers come on the main thread. A test may make requests fail.
 */
public class ConsentInformation {

    private static final ConsentInformation instance = new ConsentInformation();
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private String failure;

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    /**
     * The publisher ids are ignored; no server checks them.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final String error = failure;
        final ConsentStatus status = consentStatus;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onFailedToUpdateConsentInfo(error);
                } else {
                    listener.onConsentInfoUpdated(status);
                }
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    /** For tests: later requests fail with this description, or succeed again for null. */
    public void setFailure(String errorDescription) {
        failure = errorDescription;
    }
}
