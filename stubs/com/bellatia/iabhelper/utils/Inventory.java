package com.bellatia.iabhelper.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the missing billing library com.bellatia.iabhelper: the purchases the store holds,
 * by sku.
 */
public class Inventory {
    private final Map<String, IabPurchase> purchases = new HashMap<String, IabPurchase>();

    void addPurchase(IabPurchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    /** The purchase of this sku, or null when there is none. */
    public IabPurchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
