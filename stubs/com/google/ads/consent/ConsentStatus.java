package com.google.ads.consent;

/** Stand-in for the ad consent SDK (not served here): the consent a user gave. */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
