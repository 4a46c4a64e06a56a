package com.android.billingclient.api;

/** Stand-in for Play Billing (not served here): the user has bought nothing. */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
