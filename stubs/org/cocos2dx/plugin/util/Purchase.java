/*
 * Stand-in for plugin-x's billing Purchase: a product bought in the billing stand-in.
 */
package org.cocos2dx.plugin.util;

/**
 * Lacks plugin-x's token, signature and order id.
 */
public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;

    Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + mSku;
    }
}
