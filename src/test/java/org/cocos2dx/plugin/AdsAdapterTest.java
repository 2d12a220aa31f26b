/*
 * Drives the AdsAdapter plug-in through showAds and hideAds with type and page strings, and reads
 * the outcome from the dialog Robolectric records, the activities started, and the lines
 * Engine.log collects per tag (AdsWrapper callbacks, SDKAgent calls, adapter errors). Type "1" is
 * the self ad shown in a dialog, while the other numeric types go to the ad SDK. A control config
 * on the AdConfigManager singleton can block a page, so tearDown clears it for the next test.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.belretor.supercat.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Hashtable;
import java.util.List;

import ads.interstitial.AdConfigManager;
import ads.interstitial.AdType;
import ads.interstitial.CtrlConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ads plug-in as the engine creates it, on the two self ads of Engine.writeSelfAds.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAdapterTest {
    private Activity activity;
    private AdsAdapter adapter;

    @Before
    public void setUp() throws Exception {
        Engine.writeSelfAds();
        activity = Engine.start().get();
        adapter = (AdsAdapter) PluginWrapper.initPlugin("AdsAdapter");
    }

    @After
    public void tearDown() {
        // ctrlConfig lives on a singleton that outlives the test, so the config set in
        // aControlledPageGetsNoAdFound would otherwise block the pause page in later tests.
        AdConfigManager.getInstance().ctrlConfig = null;
    }

    /**
     * A null info leaves the "info" key out entirely; a Hashtable would throw on a null value
     * anyway.
     */
    private static Hashtable<String, String> ad(String type, String info) {
        Hashtable<String, String> adsInfo = new Hashtable<String, String>();
        adsInfo.put("type", type);
        if (info != null) {
            adsInfo.put("info", info);
        }
        return adsInfo;
    }

    private static ViewGroup shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad layout is the first child of the dialog's content frame; in it, child 0 is the ad
        // image and child 1 the close button.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void interstitialShowsOpensItsLinkAndClosesWithPoints() {
        adapter.showAds(ad("1", "pause"), 0);
        Engine.idle();
        ViewGroup shown = shownAd();
        // Code 1 with adShown is reported as soon as the dialog is up, before any click.
        assertEquals("onAdsResult(" + adapter + ", 1, adShown, 1)", Engine.log("AdsWrapper").get(0));
        ImageView image = (ImageView) shown.getChildAt(0);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        image.performClick();
        Engine.idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The pause ad's image opens its link as an ACTION_VIEW intent, and the click is also
        // logged under QXSdkADHelper.
        assertEquals("https://example.com/pause", opened.getDataString());
        assertTrue(Engine.log("QXSdkADHelper").contains("ad click"));

        Button close = (Button) shown.getChildAt(1);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        Engine.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Closing awards 15 points through onPlayerGetPoints, which is the second AdsWrapper line.
        assertEquals("onPlayerGetPoints(" + adapter + ", 15, ad Video closed, 1)", Engine.log("AdsWrapper").get(1));
    }

    @Test
    public void homeShowsAPlaceholderAndClosesItselfAfterEightSeconds() {
        adapter.showAds(ad("1", "home"), 0);
        // The home ad shows a ColorDrawable placeholder instead of a bitmap and closes by itself:
        // at 7999 ms it is still showing, and one more millisecond reaches 8000 and dismisses it
        // with the same 15-point reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7999));
        assertTrue(((ImageView) shownAd().getChildAt(0)).getDrawable() instanceof ColorDrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("onPlayerGetPoints(" + adapter + ", 15, ad Video closed, 1)", Engine.log("AdsWrapper").get(1));
    }

    @Test
    public void aControlledPageGetsNoAdFound() {
        CtrlConfig ctrl = new CtrlConfig();
        ctrl.type = AdType.SELF;
        ctrl.page = "pause";
        // A SELF control config naming the pause page blocks the self ad there: no dialog is
        // created and code 9 noAdFound is reported.
        AdConfigManager.getInstance().ctrlConfig = ctrl;
        adapter.showAds(ad("1", "pause"), 0);
        Engine.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("onAdsResult(" + adapter + ", 9, noAdFound, 1)", Engine.log("AdsWrapper").get(0));
    }

    @Test
    public void bannerVideoAndNativeReachTheSdkThatNoNetworkFills() {
        adapter.showAds(ad("0", null), 0);
        adapter.hideAds(ad("0", null));
        adapter.showAds(ad("3", null), 0);
        // Banner show, banner hide and type 3 show each leave one SDKAgent line, three in all;
        // type 2 gets noAdFound while checkCacheVideoAd is false.
        assertEquals(3, Engine.log("SDKAgent").size());
        assertFalse(adapter.checkCacheVideoAd());
        adapter.showAds(ad("2", null), 0);
        assertEquals("onAdsResult(" + adapter + ", 9, noAdFound, 1)", Engine.log("AdsWrapper").get(0));

        // Types that aren't numbers are caught inside showAds and hideAds and logged under
        // AdsAdapter instead of reaching the caller.
        adapter.showAds(ad("video", null), 0);
        adapter.hideAds(ad("banner", null));
        List<String> log = Engine.log("AdsAdapter");
        assertTrue(log.get(1).startsWith("Error when show Ads:"));
        assertTrue(log.get(2).startsWith("Error when hide Ads:"));
    }
}
