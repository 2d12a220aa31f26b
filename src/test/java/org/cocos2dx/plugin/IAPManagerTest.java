/*
 * Exercises the IAPManager purchase plug-in against its billing helper mHelper, whose setPaid and
 * setPrice decide what a purchase or a price query returns. A purchase goes from payForProduct to
 * a store screen started with RC_REQUEST, then to the activity result delivered back through
 * AppActivity, and every outcome ends as an onPayResult line under the IAPWrapper tag. Billing
 * setup runs on the main looper after configDeveloperInfo, so tests call Engine.idle before
 * relying on it. The lifecycle controller is kept so one test can destroy the activity and see the
 * helper disposed.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belretor.supercat.AppActivity;
import com.belretor.supercat.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IAPManagerTest {
    private ActivityController<AppActivity> controller;
    private Activity activity;
    private IAPManager iap;

    @Before
    public void setUp() throws Exception {
        // purchaseReady is static: a new JVM's plug-in starts not ready.
        Field ready = IAPManager.class.getDeclaredField("purchaseReady");
        ready.setAccessible(true);
        // This is reset before the activity and plug-in exist, so setup completed in an earlier
        // test can't let payForProduct skip the not-ready check.
        ready.set(null, false);
        controller = Engine.start();
        activity = controller.get();
        iap = (IAPManager) PluginWrapper.initPlugin("IAPManager");
    }

    private static Hashtable<String, String> info(String key, String value) {
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put(key, value);
        return info;
    }

    private String result(int ret, String msg) {
        // Matches the IAPWrapper log format, code first and then message: 0 carries the product
        // id, 1 an error text.
        return "onPayResult(" + iap + ", " + ret + ", " + msg + ")";
    }

    private String lastResult() {
        List<String> log = Engine.log("IAPWrapper");
        return log.get(log.size() - 1);
    }

    private void setUpBilling() {
        iap.configDeveloperInfo(info("IAPID", "key"));
        Engine.idle();
    }

    /** Pays through the store's screen, whose answer comes back to AppActivity as Android's does. */
    private String buy(String productID, boolean nonConsumable) {
        Hashtable<String, String> product = info("ProductID", productID);
        // The key is only added when true; its absence, not the value "false", marks a consumable.
        if (nonConsumable) {
            product.put("NonConsumable", "true");
        }
        iap.payForProduct(product);
        Engine.idle();
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IAPManager.RC_REQUEST, store.requestCode);
        // RESULT_OK alone doesn't mean paid: the helper decides from setPaid, as the first
        // purchase in purchasesAreReportedOnlyWhenPaid shows.
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK, null);
        return lastResult();
    }

    @Test
    public void payForProductRefusesUntilBillingIsReadyAndOnline() {
        iap.payForProduct(info("ProductID", "gem"));
        // The refusals come in this order: no helper or a disposed one, then setup not finished,
        // then no active network.
        assertEquals(result(1, "Purchase is not initialized or has been disposed."), lastResult());

        iap.configDeveloperInfo(info("IAPID", "key"));
        // A single main-looper task isn't enough for setup to finish, so the plug-in still reports
        // not ready.
        shadowOf(Looper.getMainLooper()).runOneTask();
        iap.payForProduct(info("ProductID", "gem"));
        assertEquals(result(1, "Purchase plugin is not ready."), lastResult());

        Engine.idle();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check fail even though billing is now
        // ready.
        shadowOf(network).setActiveNetworkInfo(null);
        iap.payForProduct(info("ProductID", "gem"));
        assertEquals(result(1, "Network Unavailable."), lastResult());
    }

    @Test
    public void purchasesAreReportedOnlyWhenPaid() {
        setUpBilling();
        // An unpaid product comes back as response 1, wrapped in the helper's IabResult text.
        assertEquals(result(1, "Error purchasing: IabResult: Not paid (response: 1)"), buy("gem", false));
        iap.mHelper.setPaid("gem");
        assertEquals(result(0, "gem"), buy("gem", false));
        // A consumable can be bought again, and each purchase reports success.
        assertEquals(result(0, "gem"), buy("gem", false));

        iap.mHelper.setPaid("noads");
        assertEquals(result(0, "noads"), buy("noads", true));
        assertEquals(result(0, "noads"), buy("noads", true));
        int reports = Engine.log("IAPWrapper").size();
        assertEquals(result(0, "noads"), buy("noads", false));
        // Buying the owned noads as a consumable adds exactly one report, not two.
        assertEquals(reports + 1, Engine.log("IAPWrapper").size());

        iap.mHelper.setPaid("a");
        iap.mHelper.setPaid("b");
        buy("a", true);
        buy("b", true);
        // The product id Restore is a restore request: owned non-consumables come back in one
        // result joined by commas, here a,b, without noads.
        iap.payForProduct(info("ProductID", "Restore"));
        Engine.idle();
        assertEquals(result(0, "a,b"), lastResult());
    }

    @Test
    public void priceListGoesToTheScriptInBase64() throws Exception {
        iap.getPriceStr("a;b");
        assertEquals("vee.PopMgr.removeLoading(); vee.IAPMgr.priceId = null; vee.IAPMgr.priceLab = null;",
                Engine.scripts().get(0));

        setUpBilling();
        iap.mHelper.setPrice("a", "$0.99");
        iap.mHelper.setPrice("b", "$1.99");
        iap.getPriceStr("a;b");
        // The ids are split on ";" and the prices go out as a JSON object keyed by id,
        // Base64-encoded inside setIapPriceList('...').
        String prices = Base64.getEncoder().encodeToString(
                "{\"a\":\"$0.99\",\"b\":\"$1.99\"}".getBytes(StandardCharsets.UTF_8));
        // await waits for the bridge line to appear instead of reading Engine.scripts at once.
        Engine.await("Cocos2dxJavascriptJavaBridge", "vee.IAPMgr.setIapPriceList('" + prices + "');");
    }

    @Test
    public void activityResultsDebugModeAndDestroyReachTheHelper() {
        setUpBilling();
        iap.setDebugMode(true);
        iap.payForProduct(info("ProductID", "gem"));
        Engine.idle();
        // onActivityResult claims only RC_REQUEST and returns false for any other code.
        assertFalse(iap.onActivityResult(IAPManager.RC_REQUEST + 1, Activity.RESULT_OK, null));
        assertTrue(iap.onActivityResult(IAPManager.RC_REQUEST, Activity.RESULT_OK, null));
        // With debug mode on, the helper logs the purchase result under IabHelper.
        assertTrue(Engine.log("IabHelper").contains("Purchase result for gem"));

        controller.pause().stop().destroy();
        // Destroying the activity disposes the helper and nulls mHelper, which brings back the
        // first refusal message.
        assertNull(iap.mHelper);
        iap.payForProduct(info("ProductID", "gem"));
        assertEquals(result(1, "Purchase is not initialized or has been disposed."), lastResult());
    }
}
