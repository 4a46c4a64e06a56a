package com.google.ads.mediation.admob;

/** Stand-in for Google Mobile Ads (not served here): names the extras of an ad request. */
public class AdMobAdapter {
}
