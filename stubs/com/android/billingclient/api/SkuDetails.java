package com.android.billingclient.api;

/** Stand-in for Play Billing (not served here): the user has bought nothing. */
public class SkuDetails {

    private final String sku, price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
