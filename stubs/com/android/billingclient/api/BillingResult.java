package com.android.billingclient.api;

/** Stand-in for Play Billing (not served here): the user has bought nothing. */
public class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
