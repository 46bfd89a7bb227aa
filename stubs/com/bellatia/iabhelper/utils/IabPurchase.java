package com.bellatia.iabhelper.utils;

/**
 * Stand-in for the missing billing library com.bellatia.iabhelper: one purchase held by the store.
 */
public class IabPurchase {
    private final String sku;
    private final String orderId;
    private final int purchaseState;
    private final String developerPayload;

    IabPurchase(String sku, String orderId, int purchaseState, String developerPayload) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    /** 0 means purchased. */
    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
