/*
 * Stand-in for plugin-x's Play billing helper. The store behind it is a billing service that is not
 * rebuilt here: this one answers unpaid. Setup succeeds (once the main thread runs), nothing is
 * owned, and a purchase comes back not paid unless a test's own call to setPaid pays for the
 * product; only setPrice gives prices. A purchase starts the store's screen and its answer comes
 * back through handleActivityResult, as the store's does.
 */
package org.cocos2dx.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    private static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    private final Set<String> mPaid = new HashSet<String>();
    private final Map<String, String> mPrices = new LinkedHashMap<String, String>();
    private final Map<String, Purchase> mOwned = new LinkedHashMap<String, Purchase>();
    private boolean mDebugLog = false;
    private int mRequestCode;
    private String mPurchasingSku;
    private String mPayload;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * Ignores the public key, which plugin-x's IabHelper uses to verify each purchase's signature.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** A test's own call: the store takes payment for this product. */
    public void setPaid(String sku) {
        mPaid.add(sku);
    }

    /** A test's own call: the store lists this product at this price. */
    public void setPrice(String sku, String price) {
        mPrices.put(sku, price);
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /**
     * Drops only the purchase listener; plugin-x's dispose also unbinds the billing service and
     * ends setup.
     */
    public void dispose() {
        logDebug("Disposing.");
        mPurchaseListener = null;
    }

    /**
     * Starts with no setup or busy check, unlike plugin-x's, which throws IllegalStateException
     * before setup or while another async call runs.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("Launching purchase flow for " + sku);
        mRequestCode = requestCode;
        mPurchasingSku = sku;
        mPayload = extraData;
        mPurchaseListener = listener;
        act.startActivityForResult(new Intent("IabHelper.PURCHASE").putExtra("sku", sku), requestCode);
    }

    /**
     * The store's answer to the purchase started with this request code: already owned, not paid,
     * or bought.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        logDebug("Purchase result for " + mPurchasingSku);
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        // resultCode and data are ignored here; plugin-x's reads them, and answers an already
        // owned product at launch, before any screen.
        if (mOwned.containsKey(mPurchasingSku)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED,
                    "Item Already Owned"), null);
        } else if (!mPaid.contains(mPurchasingSku)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid"), null);
        } else {
            Purchase purchase = new Purchase(mPurchasingSku, mPayload);
            mOwned.put(mPurchasingSku, purchase);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        }
        return true;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        // Answers at once on the caller's thread, unlike plugin-x's, which queries on a background
        // thread and posts the result.
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(new LinkedHashMap<String, Purchase>(mOwned)));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, consume(purchase));
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        List<IabResult> results = new ArrayList<IabResult>();
        for (Purchase purchase : purchases) {
            results.add(consume(purchase));
        }
        listener.onConsumeMultiFinished(purchases, results);
    }

    private IabResult consume(Purchase purchase) {
        mOwned.remove(purchase.getSku());
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
    }

    /**
     * The prices of the given products that the store lists, as a JSON object from product id to
     * price; null when it lists none of them.
     */
    public String getPrice(List<String> skus) {
        Map<String, String> prices = new LinkedHashMap<String, String>();
        for (String sku : skus) {
            if (mPrices.containsKey(sku)) {
                prices.put(sku, mPrices.get(sku));
            }
        }
        return prices.isEmpty() ? null : new JSONObject(prices).toString();
    }
}
