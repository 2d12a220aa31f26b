/*
 * Runs in-app purchases through IabHelper and reports every outcome through
 * IAPWrapper.onPayResult, with 0 on success paths and 1 with an error message. configDeveloperInfo
 * must come first: it creates the helper on the main thread, and purchaseReady is set once setup
 * succeeds. payForProduct then either restores owned SKUs or launches a purchase. That result
 * comes back through onActivityResult and the purchase listener, and for consumables through the
 * consume listener as well. The activity, adapter, pending SKU and non-consumable flag are static,
 * so they are shared, and results are reported for the last instance constructed.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.cocos2dx.plugin.util.Base64;
import org.cocos2dx.plugin.util.IabHelper;
import org.cocos2dx.plugin.util.IabResult;
import org.cocos2dx.plugin.util.Inventory;
import org.cocos2dx.plugin.util.Purchase;

/**
 * Wrapper class
 */
public class IAPManager implements InterfaceIAP, PluginListener {
	private static final String LOG_TAG = "IAPGooglePay";
	/**
	 * Request code given to launchPurchaseFlow; onActivityResult passes results to the helper,
	 * which matches them against this code.
	 */
	static final int RC_REQUEST = 10001;
	private static Activity mContext = null;
	private static boolean bDebug = false;
	private static IAPManager mAdapter = null;
	/**
	 * Set only by a successful setup callback; payForProduct refuses purchases until then.
	 */
	private static Boolean purchaseReady = false;
	/**
	 * SKU of the purchase in progress, read when an already-owned item forces an inventory
	 * refresh, and cleared once that purchase is handled.
	 */
	private static String mCurrentSKUForQuery = null;
	/**
	 * Whether the current purchase is kept rather than consumed; set on each purchase from the
	 * NonConsumable entry.
	 */
	private static Boolean mPurchaseNonConsumable = false;

	/**
	 * Null until configDeveloperInfo runs and again after onDestroy; the callbacks treat null as
	 * disposal.
	 */
	IabHelper mHelper;

	/**
	 * Always logs, whatever bDebug is, and also prints the stack trace.
	 */
	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	public IAPManager(Context context) {
		mContext = (Activity) context;
		mAdapter = this;
		PluginWrapper.addListener(this);
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		try {
			// The IAPID entry is the key handed to IabHelper.
			final String key = cpInfo.get("IAPID");
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					initWithKey(key);
				}
			});
		} catch (Exception e) {
			LogE("Developer info is wrong!", e);
		}
	}

	private void initWithKey(String key){
		mHelper = new IabHelper(mContext, key);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// Setup failure is reported as a pay result, because there is no separate init
				// callback.
				if (!result.isSuccess()) {
					payResult(1, "Problem setting up in-app billing: " + result);

					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)  {
					payResult(1, "Purchase has been disposed.");
					return;
				}

				purchaseReady = true;
			}
		});
	}

	/**
	 *	功能：获取非消耗品id
	 * */
	private void getNonConsumableProductIDs() {
		if (mHelper != null) {
			// Queries owned items without product details and reports them as one comma-joined
			// string, e.g. a,b,c; an empty inventory reports an empty string with code 0.
			mHelper.queryInventoryAsync(false, new IabHelper.QueryInventoryFinishedListener() {
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inv) {
					// Have we been disposed of in the meantime? If so, quit.
					if (mHelper == null) {
						payResult(1, "Purchase has been disposed.");
						return;
					}

					if (result.isFailure()) {
						payResult(1, "Failed to query inventory: " + result);
						return;
					}

					StringBuilder resultBuilder = new StringBuilder();

					List<String> idList = inv.getAllOwnedSkus();
					int len = idList.size();
					for (int i = 0; i < len; i++) {
						String id = idList.get(i);
						resultBuilder.append(id);
						if (i != len - 1) {
							resultBuilder.append(",");
						}
					}
					payResult(0, resultBuilder.toString());
				}
			});
		}
	}

	/**
	 *	功能：去除已购商品信息
	 * */
	private void removeAllBoughtProducts() {
		if (mHelper != null) {
			mHelper.queryInventoryAsync(false, new IabHelper.QueryInventoryFinishedListener() {
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inv) {
					if (inv != null) {

						// Consumes every purchase in the inventory; the outcome is only logged,
						// and only when every result succeeded.
						mHelper.consumeAsync(inv.getAllPurchases(), new IabHelper.OnConsumeMultiFinishedListener()
						{
							public void onConsumeMultiFinished(List<Purchase> purchases,
															   List<IabResult> results)
							{
								boolean finalres = true;
								for (IabResult r : results) {
									finalres &= r.isSuccess();
								}
								if (finalres)
								{
									LogD("All bought products Cleared");
								}
							}
						});
					}
				}
			});
			// Reported as soon as the query starts, without waiting for the query or the
			// consumption to finish.
			payResult(0,"");
		}
	}

	private static void payResult(int ret, String msg) {
		IAPWrapper.onPayResult(mAdapter, ret, msg);
	}

	@Override
	public void payForProduct(final Hashtable<String, String> info) {

		// Checks run in order: helper present, network available, setup finished. The first that
		// fails is reported and nothing is launched.
		if (mHelper == null) {
			payResult(1, "Purchase is not initialized or has been disposed.");
			return;
		}
		else if(!networkReachable()){
			payResult(1, "Network Unavailable.");
			return;
		}
		else if(!purchaseReady){
			payResult(1, "Purchase plugin is not ready.");
			return;
		}

		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				String productID = info.get("ProductID");
				// The reserved id Restore reports owned SKUs instead of buying. ProductID must be
				// present, because equals is called on it.
				if (productID.equals("Restore")){
					getNonConsumableProductIDs();
				}
				else {
					mCurrentSKUForQuery = productID;
					String isNonConsumable = info.get("NonConsumable");
					// Only the exact string true marks the product as non-consumable.
					mPurchaseNonConsumable = (isNonConsumable != null && isNonConsumable.equals("true"));
					// This payload string must equal the one verifyDeveloperPayload compares
					// against.
					mHelper.launchPurchaseFlow(mContext, mCurrentSKUForQuery, RC_REQUEST, mPurchaseFinishedListener, "YOUR_DEVELOPER_PAYLOAD");
				}
			}
		});


	}


	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Reached only after an already-owned failure. The owned purchase is consumed, or reported
		// directly if it is non-consumable; if the pending SKU is not in the inventory, no result
		// is sent.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {


			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) {
				payResult(1, "Purchase has been disposed.");
				return;
			}

			// Is it a failure?
			if (result.isFailure()) {
				payResult(1, "Failed to query inventory: " + result);

				return;
			}

			if (mCurrentSKUForQuery != null) {
				Purchase preOrder = inventory.getPurchase(mCurrentSKUForQuery);
				if (preOrder != null) {
					mCurrentSKUForQuery = null;

					if (!mPurchaseNonConsumable) {
						mHelper.consumeAsync(preOrder, mConsumeFinishedListener);
					}
					else
					{
						payResult(0, preOrder.getSku());
					}
				}
			}



		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			LogD("Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				payResult(1, "Purchase has been disposed.");
				return;
			}

			if (result.isFailure()) {
				// An already-owned item is resolved by a fresh inventory query, which hands off to
				// mGotInventoryListener.
				if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED){
					// item already owned, request refresh inventory
					mHelper.queryInventoryAsync(mGotInventoryListener);
					return;
				}
				else
				{
					payResult(1, "Error purchasing: " + result);
					return;
				}
			} else if (!verifyDeveloperPayload(purchase)) {
				payResult(1, "Error purchasing. Authenticity verification failed.");
				return;
			}

			// Consumables are consumed before success is reported, so they can be bought again;
			// non-consumables report their SKU at once.
			mCurrentSKUForQuery = null;
			if (!mPurchaseNonConsumable) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}else{
				payResult(0, purchase.getSku());
			}

		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				payResult(1, "Purchase has been disposed.");
				return;
			}

			if (result.isSuccess()) {
				payResult(0, purchase.getSku());
			} else {
				payResult(1, "Error while consuming: " + result);
			}

		}
	};

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		// Matches only when the purchase carries the exact string given at launch.
		return payload.equals("YOUR_DEVELOPER_PAYLOAD");
	}


	/**
	 * @param keyStr -- product ids
	 */
	public void getPriceStr(String keyStr) {
		if (mHelper == null){
			// With no helper, clears the script-side loading state and price fields instead of
			// querying.
			PluginHelper.doJScript(
					mContext,
					"vee.PopMgr.removeLoading(); vee.IAPMgr.priceId = null; vee.IAPMgr.priceLab = null;"
			);

			return;
		}
		Log.i("zq debug", "key str====" +keyStr); 
	      // keyStr is a semicolon-separated list of product ids, so a;b becomes the list [a, b].
	      final String[] keyList = keyStr.split(";");

	      final ArrayList<String> list = new ArrayList();

		    for (int index = 0 ; index < keyList.length ; index ++)
		    {
			 list.add(keyList[index]);
		    }


		    // Captured locally so the thread keeps using this helper even if onDestroy clears the
		    // field in the meantime.
		    final IabHelper helper = mHelper;
		    new Thread(new Runnable()
		    {
			  public void run() 
			    {

				 String pricesList = helper.getPrice(list);

				  Log.i("zq debug", "price list===" + pricesList); 

				 // A null or empty price list sends nothing to the script.
				 if (pricesList == null || pricesList.isEmpty())
					    return;

					    // Base64 output contains no quote characters, so the list can sit inside
					    // the single-quoted script string.
					    pricesList = Base64.encode(pricesList.getBytes());


					    final String val = "vee.IAPMgr.setIapPriceList('" + pricesList + "');";
					    PluginHelper.doJScript(mContext, val);
			    }
		    }).start();
	}

	@Override
	public void setDebugMode(boolean debug) {
		bDebug = debug;
		if (mHelper!=null){
			mHelper.enableDebugLogging(bDebug);
		}
	}

	@Override
	public String getSDKVersion() {
		return "Unknown version";
	}

	@Override
	public String getPluginVersion() {
		return "0.1.0";
	}

	private boolean networkReachable() {
		// Stays false if no network is active or if the check throws.
		boolean bRet = false;
		try {
			ConnectivityManager conn = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			if (netInfo == null) {
				bRet = false;
			} else {
				bRet = netInfo.isAvailable();
			}
		} catch (Exception e) {
			LogE("Fail to check network status", e);
		}
		LogD("NetWork reachable : " + bRet);
		return bRet;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// With no helper, the result is reported as handled.
		if (mHelper == null) return true;
		LogD("onActivityResult(" + requestCode + ", " + resultCode + ", data)");
		// Pass on the activity result to the helper for RC_REQUEST
		boolean handled = mHelper.handleActivityResult(requestCode, resultCode, data);
		if (handled) {
			LogD("handled = TRUE");

		}
		else
		{
			LogD("handled = FALSE");
		}

		return handled;

	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		// Disposes and clears the helper; callbacks that arrive later see null and report
		// disposal.
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

}
