package com.google.ads.consent;

/** Stand-in for the ad consent SDK (not served here): the answer to a consent request. */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
