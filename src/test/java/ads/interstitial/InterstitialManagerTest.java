/*
 * Drives InterstitialManager on a Robolectric main looper against the self-ad file that Engine
 * writes, and records every AdListener callback as a string in events. Each test gets a new
 * manager and activity, but AdConfigManager and AdFlags are process-wide, so tearDown resets the
 * fields the tests change. Steps that depend on time move the looper clock with idleFor, while
 * Engine.idle runs only what is already due.
 */
package ads.interstitial;

import android.app.Activity;
import android.os.Looper;

import com.belretor.qxad.AdListener;
import com.belretor.qxad.model.AdBase;
import com.belretor.supercat.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {
    private final AdConfigManager config = AdConfigManager.getInstance();
    private final InterstitialManager manager = new InterstitialManager();
    /**
     * Each callback appends one entry, so the assertions compare the whole ordered sequence.
     */
    private final List<String> events = new ArrayList<String>();
    private final AdListener listener = new AdListener() {
        @Override
        public void noAdFound() {
            events.add("noAdFound");
        }

        @Override
        public void adLoadSucceeded(AdBase adBase) {
            events.add("loaded");
        }

        @Override
        public void adShown(AdBase adBase) {
            // Casts the ad object to AdData to record its page.
            events.add("shown " + ((AdData) adBase).page);
        }

        @Override
        public void adClicked() {
            events.add("clicked");
        }

        @Override
        public void adClosed(AdBase adBase) {
            events.add("closed");
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Relies on AdType.SELF_AD_PATH already being set when this runs.
        Engine.writeSelfAds();
        activity = Engine.start().get();
    }

    @After
    public void tearDown() {
        // Resets every config field the tests set; left alone, these singletons would carry into
        // the next test.
        config.layoutVariant = 0;
        config.pageRules = null;
        config.ctrlConfig = null;
        config.maxShowsPerPage.clear();
        config.cooldownSeconds.clear();
        config.deniedPages.clear();
        AdFlags.enabled = true;
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward by the given time and runs every task that falls
        // due, so delayed shows can be checked to the millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void control(String page, boolean giftDisabled) {
        // A CtrlConfig for the self-ad type on one page; giftDisabled is the second switch that
        // the load test flips.
        config.ctrlConfig = new CtrlConfig();
        config.ctrlConfig.type = AdType.SELF;
        config.ctrlConfig.page = page;
        config.ctrlConfig.giftDisabled = giftDisabled;
    }

    @Test
    public void loadRendersTheSelfAdOrShowsItWhenGiftsAreDisabled() {
        // With no control config, load renders the pause ad and tracks a show event, yet sends no
        // listener callback.
        manager.load(activity, "pause", listener);
        Engine.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Engine.log("ads").contains("track show page=pause type=interstitial link=https://example.com/pause"));
        assertEquals(Arrays.asList(), events);

        // A control on another page with gifts disabled makes load report adShown for pause and
        // leaves the manager showing.
        control("other", true);
        manager.load(activity, "pause", listener);
        Engine.idle();
        assertEquals(Arrays.asList("shown pause"), events);
        assertTrue(manager.isShowing());

        // Once the control names pause itself, the same load answers noAdFound instead.
        control("pause", true);
        manager.load(activity, "pause", listener);
        Engine.idle();
        assertEquals(Arrays.asList("shown pause", "noAdFound"), events);
    }

    @Test
    public void loadAndShowShowsTheSelfAdAndCloseAdTakesItDownUntold() {
        // home's image file is missing, so it shows with the placeholder. Afterwards the page
        // counts as cached, while hasInterstitial is false.
        manager.loadAndShow(activity, "home", listener);
        Engine.idle();
        assertEquals(Arrays.asList("shown home"), events);
        assertTrue(manager.hasCachedInterstitial("home"));
        assertFalse(manager.hasInterstitial("home"));

        // closeAd takes the dialog down, and the events list stays as it was: no adClosed is
        // reported.
        manager.closeAd();
        Engine.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("shown home"), events);

        // menu has no entry in the self-ad file, so nothing is cached and no callback is added.
        manager.loadAndShow(activity, "menu", listener);
        Engine.idle();
        assertFalse(manager.hasCachedInterstitial("menu"));
        assertEquals(Arrays.asList("shown home"), events);
    }

    @Test
    public void startPositionsFollowThePageRules() {
        // Page rules that allow the self ad, with a 500 ms delay for it.
        config.pageRules = new PageRules();
        config.pageRules.allowedNames.add("self");
        config.pageRules.delays.put("self", 500);
        manager.showWithGap(activity, true, 1, "pause", listener);
        Engine.idle();
        assertEquals(1, events.size());
        // This first call at position 2 adds no event, even after a full second.
        manager.showWithGap(activity, true, 2, "pause", listener);
        idleFor(1000);
        assertEquals(1, events.size());

        // A second call at position 2 fires exactly at the configured 500 ms: nothing at 499, the
        // show at 500.
        manager.showWithGap(activity, true, 2, "pause", listener);
        idleFor(499);
        assertEquals(1, events.size());
        idleFor(1);
        assertEquals(2, events.size());

        // Without a configured delay, the 300 ms passed to showInternal sets the timing.
        config.pageRules.delays.clear();
        manager.showInternal(activity, true, 2, 300, "pause", listener);
        idleFor(299);
        assertEquals(2, events.size());
        idleFor(1);
        assertEquals(3, events.size());

        // With no allowed names, position 1 shows nothing, while position 2 still shows at once.
        config.pageRules.allowedNames.clear();
        manager.showWithGap(activity, true, 1, "pause", listener);
        Engine.idle();
        assertEquals(3, events.size());
        manager.showWithGap(activity, true, 2, "pause", listener);
        Engine.idle();
        assertEquals(4, events.size());
    }

    @Test
    public void pageCountsAndCooldownGateTheShows() {
        // With a limit of 3 for pause, four asks answer true, true, false, true; home has the
        // default limit of 1 and is refused on its first ask.
        config.maxShowsPerPage.put("pause", 3);
        assertEquals(Arrays.asList(true, true, false, true),
                Arrays.asList(manager.isPageAllowed("pause"), manager.isPageAllowed("pause"),
                        manager.isPageAllowed("pause"), manager.isPageAllowed("pause")));
        assertFalse(manager.isPageAllowed("home"));

        // A 30 s cooldown for the self type: false before lastShownTime is set, true 10 s after a
        // show, false again at 30 s.
        config.cooldownSeconds.put(AdType.SELF, 30);
        assertFalse(manager.isInCooldown());
        manager.lastShownTime = System.currentTimeMillis() - 10000;
        assertTrue(manager.isInCooldown());
        manager.lastShownTime = System.currentTimeMillis() - 30000;
        assertFalse(manager.isInCooldown());

        // A show 1 s ago falls inside the cooldown, so showAndAutoClose opens no dialog at all.
        manager.lastShownTime = System.currentTimeMillis() - 1000;
        manager.showAndAutoClose(activity, "pause", listener);
        Engine.idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void controlsFlagsAndDeniedPagesHideTheSelfAd() {
        // After pause is loaded, a denied page, a control on that page or ads switched off each
        // make hasCachedInterstitial false; home counts as cached even though only pause was
        // loaded.
        manager.loadAndShow(activity, "pause", listener);
        assertTrue(manager.hasCachedInterstitial("pause"));
        config.deniedPages.add("pause");
        assertFalse(manager.hasCachedInterstitial("pause"));
        config.deniedPages.clear();
        control("pause", false);
        assertFalse(manager.hasCachedInterstitial("pause"));
        assertTrue(manager.hasCachedInterstitial("home"));
        AdFlags.enabled = false;
        assertFalse(manager.hasCachedInterstitial("home"));
    }

    @Test
    public void slotNamesFollowTheLayoutVariant() {
        // Variant 0 gives a portrait name ending in 1, 2 or 3 and landscape fallback 4. Variant 2
        // gives landscape slot 3 and no portrait fallback, and variant 3 gives portrait 1 or 2.
        // Variant 4, outside 0 to 3, gives no slot names.
        config.layoutVariant = 0;
        assertTrue(AdSlotNames.getPortraitSlotByConfig().matches("belretor_interstitial_p_i_[123]"));
        assertEquals("belretor_interstitial_l_i_4", AdSlotNames.getLandscapeSlotConfigFallback());
        config.layoutVariant = 2;
        assertEquals("belretor_interstitial_l_i_3", AdSlotNames.getLandscapeSlotByConfig());
        assertNull(AdSlotNames.getPortraitSlotConfigFallback());
        config.layoutVariant = 3;
        assertTrue(AdSlotNames.getPortraitSlotByConfig().matches("belretor_interstitial_p_i_[12]"));
        config.layoutVariant = 4;
        assertNull(AdSlotNames.getPortraitSlotByConfig());
        assertNull(AdSlotNames.getLandscapeSlotByConfig());
    }
}
