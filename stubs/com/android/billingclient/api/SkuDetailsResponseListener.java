package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing (not served here): the user has bought nothing. */
public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
