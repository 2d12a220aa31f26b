/*
 * Stand-in for plugin-x's billing Inventory: the purchases the billing stand-in holds as owned.
 */
package org.cocos2dx.plugin.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no SkuDetails, unlike plugin-x's Inventory.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchases;

    Inventory(Map<String, Purchase> purchases) {
        mPurchases = purchases;
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<String>(mPurchases.keySet());
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchases.values());
    }
}
