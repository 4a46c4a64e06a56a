package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing (not served here): the user has bought nothing. */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
