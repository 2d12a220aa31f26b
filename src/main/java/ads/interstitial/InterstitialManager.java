/*
 * Singleton that picks, loads and shows interstitial ads for named pages and relays their events
 * to one AdListener. Each entry point first stores page, context and listener in shared fields,
 * and reports no ad when the control config blocks the page. It then picks an AdData and
 * AdInstance, falling back to the self-ad provider when the cached ad is missing or not ready.
 * Shows and notifications are posted as Runnables to a main-looper handler, and those read
 * currentAd, currentData and listener when they run, so a later call can change what they act on.
 * isPageAllowed and isInCooldown carry per-page counters and the last-shown time between calls.
 */
package ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belretor.qxad.AdListener;
import com.belretor.qxad.model.SelfAdData;

import java.util.HashMap;
import java.util.Map;

public class InterstitialManager {
    private Context context;
    private String page;
    /**
     * Replaced on every entry-point call; each notifier reads it when it runs, not when it is
     * posted.
     */
    AdListener listener;
    AdData currentData;
    AdInstance currentAd;
    /**
     * Set by InterstitialCallback.onAdShown. It stays 0 until the first show, so the first
     * cooldown check sees the whole epoch time as elapsed.
     */
    long lastShownTime = 0L;
    /**
     * Bound to the main looper, so posted show and notify tasks run on the UI thread whatever
     * thread called in.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Recomputed from config in every isInCooldown call; -1 only holds before the first call.
     */
    private int cooldownMillis = -1;

    private static InterstitialManager instance = new InterstitialManager();

    /**
     * Maps a page name to the count isPageAllowed compares against the per-page maximum. It is
     * reset to 1 when the maximum is reached or the cooldown has elapsed.
     */
    private Map<String, Integer> pageShowCounts;
    /**
     * Set when a startPos 1 call found an ad the page rules allow. The next startPos 2 call
     * consumes it and returns without showing.
     */
    private boolean skipNextShow;
    private boolean showing;

    /**
     * True from scheduling the home auto-close until the next notifyAdClosed. It keeps a second
     * auto-close task from being queued.
     */
    boolean homeAutoCloseScheduled;

    public static InterstitialManager getInstance() {
        return instance;
    }

    public InterstitialManager() {
        pageShowCounts = new HashMap<String, Integer>();
    }

    /**
     * Each call creates a new callback, but all of them act on this manager's shared fields.
     */
    final AdEventListener createListener() {
        return new InterstitialCallback(this);
    }

    /**
     * Chooses the source's ad for the page and, if it is ready, posts a ShowLoadedTask. The name
     * argument is both the lookup key and the page passed to show.
     */
    public void load(Context context, String name, AdListener listener) {
        page = name;
        this.context = context;
        this.listener = listener;
        // A blocked page only gets a no-ad notification; nothing is loaded or shown.
        if (AdConfigManager.getInstance().getCtrlConfig() != null
                && CtrlChecker.isControlled(AdConfigManager.getInstance()
                        .getCtrlConfig(), AdType.SELF, page, null)) {
            notifyNoAdFound();
            Logger.log("Ctrl is done!");
        } else {
            // With no data from the source, the call ends silently: nothing is loaded, shown or
            // reported.
            currentData = AdSourceManager.getInstance().getAdData(AdType.SELF,
                    name);
            if (currentData != null) {
                AdEventListener callback = createListener();
                currentAd = AdCache.getAd(currentData.name, name);
                // When the cached ad is missing or not ready, the data is replaced with a self ad
                // for this page, but only if config allows self ads here. Otherwise currentAd may
                // remain null or unready.
                if (currentAd == null || !currentAd.isReady()) {
                    if (AdConfigManager.getInstance().isAdAllowed(AdType.SELF, name)) {
                        currentData = new AdData();
                        currentData.type = AdType.SELF;
                        currentData.name = "self";
                        currentData.page = page;
                        currentAd = SelfAdProvider.getInstance();
                        currentAd.load(
                                AdType.getRequestFactory().createRequest(),
                                currentData);
                    } else {
                        Logger.log("All no fill!");
                    }
                }
                // A self-provider ad, when the gift control is not disabled, is rendered straight
                // from the repository instead of being posted. Its res field is then cleared and a
                // "show" event is tracked.
                if (currentAd != null && currentAd instanceof SelfAdProvider
                        && !CtrlChecker.isGiftDisabled(AdConfigManager
                                .getInstance().getCtrlConfig())) {
                    Logger.log("gift intersitital ctrl");
                    SelfAdData sdata = SelfAdRepository.getInstance()
                            .getData(AdType.SELF, name);
                    if (sdata != null) {
                        SelfAdRenderer.render(context, sdata, AdType.SELF);
                        sdata.res = null;
                        AdEventTracker.getInstance().track(page,
                                AdType.SELF, "show", sdata);
                    }

                } else {
                    // Only a ready ad is shown; its own name overwrites the data name before
                    // posting, so notifications carry it.
                    if (currentAd != null && currentAd.isReady()) {
                        currentData.name = currentAd.getName();
                        Logger.log(currentData.name, currentData.type,
                                "will show!");
                        try {
                            handler.post(new ShowLoadedTask(this, context,
                                    callback, name));
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Always loads a fresh self ad, bypassing the source and cache, and posts ShowDirectTask if
     * the provider is ready right after load.
     */
    public void loadAndShow(Context context, String name, AdListener listener) {
        page = name;
        this.context = context;
        this.listener = listener;
        // Proceeds when the page is home or its counter wrapped, or the cooldown has elapsed.
        // isPageAllowed always runs and mutates the counter; isInCooldown runs only when
        // isPageAllowed returned true.
        if (!isPageAllowed(name) || !isInCooldown()) {
            if (AdConfigManager.getInstance().getCtrlConfig() != null
                    && CtrlChecker.isControlled(AdConfigManager.getInstance()
                            .getCtrlConfig(), AdType.SELF, page, null)) {
                notifyNoAdFound();
                Logger.log("Ctrl is done!");
            } else {
                currentData = new AdData();
                currentData.type = AdType.SELF;
                currentData.name = "self";
                currentData.page = page;
                currentAd = SelfAdProvider.getInstance();
                currentAd.load(AdType.getRequestFactory().createRequest(),
                        currentData);

                AdEventListener callback = createListener();
                // No notification is sent when the self ad is not ready immediately after load.
                if (currentAd != null && currentAd.isReady()) {
                    try {
                        handler.post(new ShowDirectTask(this, context,
                                callback, name));
                    } catch (Exception e) {
                        Logger.log("showInterstitial e", e);
                    }
                }
            }
        }
    }

    /**
     * Uses the same gate as loadAndShow and the same source-then-self selection as load, without
     * the gift path. It posts ShowHomeTask and, for the home page, schedules an automatic close.
     */
    public void showAndAutoClose(Context context, String name, AdListener listener) {
        page = name;
        this.context = context;
        this.listener = listener;
        if (!isPageAllowed(name) || !isInCooldown()) {
            if (AdConfigManager.getInstance().getCtrlConfig() != null
                    && CtrlChecker.isControlled(AdConfigManager.getInstance()
                            .getCtrlConfig(), AdType.SELF, page, null)) {
                notifyNoAdFound();
                Logger.log("Ctrl is done!");
            } else {
                currentData = AdSourceManager.getInstance().getAdData(AdType.SELF,
                        name);
                if (currentData != null) {
                    AdEventListener callback = createListener();
                    currentAd = AdCache.getAd(currentData.name, name);
                    if (currentAd == null || !currentAd.isReady()) {
                        if (AdConfigManager.getInstance().isAdAllowed(AdType.SELF, name)) {
                            currentData = new AdData();
                            currentData.type = AdType.SELF;
                            currentData.name = "self";
                            currentData.page = page;
                            currentAd = SelfAdProvider.getInstance();
                            currentAd.load(
                                    AdType.getRequestFactory().createRequest(),
                                    currentData);
                        } else {
                            Logger.log("All no fill!");
                        }
                    }
                    // currentData is rechecked because the fallback branch may have replaced it;
                    // only a ready ad is shown.
                    if (currentData != null && currentAd != null
                            && currentAd.isReady()) {
                        currentData.name = currentAd.getName();
                        Logger.log(currentData.name, currentData.type,
                                "will show!");
                        try {
                            handler.post(new ShowHomeTask(this, context, callback, name));
                            // On the home page the ad is closed automatically after 8 seconds
                            if ("home".equals(page) && !homeAutoCloseScheduled) {
                                // The flag is set before posting, so a repeat call before the
                                // close cannot queue a second task; notifyAdClosed clears it.
                                homeAutoCloseScheduled = true;
                                handler.postDelayed(new HomeAutoCloseTask(this), 8000L);
                            }
                        } catch (Exception e) {
                            Logger.log("showInterstitial e", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes delay 0, so a startPos 2 call whose rules return -1 shows immediately.
     */
    public void showWithGap(Context context, boolean gap, int startPos,
            String name, AdListener listener) {
        showInternal(context, gap, startPos, 0, name, listener);
    }

    /**
     * Home always returns false without touching counters. Otherwise, with maxShows 3 on a fresh
     * page, successive calls return true (count 2), true (count 3), false (reset to 1), then true
     * again. A maxShows of 1 or less always returns false.
     */
    public boolean isPageAllowed(String name) {
        boolean result = true;
        if ("home".equals(name)) {
            result = false;
        } else {
            int showCount;
            if (pageShowCounts.containsKey(name)) {
                showCount = pageShowCounts.get(name);
            } else {
                showCount = 1;
            }
            int maxShows = AdConfigManager.getInstance().getMaxShowsPerPage(
                    name);
            if (maxShows > 1 && showCount < maxShows) {
                showCount++;
                pageShowCounts.put(name, showCount);
            } else {
                pageShowCounts.put(name, 1);
                result = false;
            }
        }

        return result;
    }

    /**
     * Returns false, meaning outside the cooldown, when elapsed time is non-positive or at least
     * the configured seconds times 1000. In that case it also resets the counter of the page
     * field, not of a passed name. Example: 30 s configured and a last show 10 s ago gives 10000 <
     * 30000, so it returns true.
     */
    public boolean isInCooldown() {
        boolean result = true;
        cooldownMillis = AdConfigManager.getInstance().getCooldownSeconds(
                AdType.SELF) * 1000;
        long diff = System.currentTimeMillis() - lastShownTime;
        if (diff <= 0L || diff >= cooldownMillis) {
            result = false;
            pageShowCounts.put(page, 1);
        }

        return result;
    }

    /**
     * startPos 1 selects and loads an ad and may show it at once; startPos 2 reuses currentData
     * with a rule-based delay. Any other startPos, or null page rules, skips selection and shows
     * whatever ad an earlier call left.
     */
    public void showInternal(Context context, boolean gap, int startPos,
            int delay, String name, AdListener listener) {
        this.context = context;
        this.listener = listener;
        page = name;
        int delayTime = 0;
        Logger.log("intersitital isgap=" + gap + ",startpos=" + startPos
                + ",page=" + name);
        if (AdConfigManager.getInstance().getCtrlConfig() != null
                && CtrlChecker.isControlled(AdConfigManager.getInstance()
                        .getCtrlConfig(), AdType.SELF, page, null)) {
            notifyNoAdFound();
            Logger.log("Ctrl is done!");
            return;
        }
        if (AdConfigManager.getInstance().pageRules != null) {
            // startPos 1 picks and loads an ad, startPos 2 reuses it with the configured delay
            if (startPos == 1) {
                currentData = AdSourceManager.getInstance().getAdData(AdType.SELF,
                        name);
                if (currentData != null) {
                    currentAd = AdCache.getAd(currentData.name, name);
                    // The no-fill log comes before the self-ad attempt, so it appears even when
                    // the fallback succeeds.
                    if (currentAd == null || !currentAd.isReady()) {
                        Logger.log("All no fill!");
                        if (AdConfigManager.getInstance().isAdAllowed(AdType.SELF, name)) {
                            currentData = new AdData();
                            currentData.type = AdType.SELF;
                            currentData.name = "self";
                            currentData.page = name;
                            // A load error is logged only; currentAd may already be the provider,
                            // and the final isReady check decides whether anything shows.
                            try {
                                currentAd = SelfAdProvider
                                        .getInstance();
                                currentAd
                                        .load(AdType.getRequestFactory()
                                                .createRequest(), currentData);
                            } catch (Exception e) {
                                Logger.log("load self error", e);
                            }
                        }
                    }
                    if (currentAd != null && currentData != null) {
                        currentData.name = currentAd.getName();
                    }
                    // The check uses the post-fallback name. A rejected name ends the call with
                    // nothing shown, and the next startPos 2 call is not skipped.
                    if (!AdConfigManager.getInstance().pageRules.isAllowed(currentData.name)) {
                        skipNextShow = false;
                        return;
                    }
                    skipNextShow = true;
                }
            } else if (startPos == 2 && currentData != null) {
                if (skipNextShow) {
                    skipNextShow = false;
                    return;
                }
                skipNextShow = false;
                // The rules return -1 when there is no configured delay, and the caller's delay is
                // used instead. Example: -1 with delay 500 posts the show after 500 ms.
                delayTime = AdConfigManager.getInstance().pageRules.getDelay(currentData.name);
                if (delayTime == -1) {
                    delayTime = delay;
                }
            }
        }
        // Returns early only when the page counter permits, gap is true and the cooldown is still
        // running. Because of && short-circuiting, isPageAllowed always runs and updates the
        // counter, while isInCooldown runs only when both earlier tests pass.
        if (isPageAllowed(name) && gap && isInCooldown()) {
            return;
        }
        Logger.log("interstitial page=" + name + ",delayMill=" + delay + ",delayTime=" + delayTime + ",startpos=" + startPos);
        if (currentData != null && currentAd != null && currentAd.isReady()) {
            Logger.log(currentData.name, currentData.type, "will show!");
            Logger.log("show intersitital isgap=" + gap + ",startpos="
                    + startPos + ",page=" + name);
            // delayTime is positive only on the startPos 2 path; every other path posts
            // immediately.
            if (delayTime > 0) {
                handler.postDelayed(new DelayedShowTask(this, context, name),
                        delayTime);
            } else {
                handler.post(new ImmediateShowTask(this, context, name));
            }
        }
    }

    /**
     * Returns false when AdFlags disables ads or the page is blocked; otherwise asks the cache.
     * Exceptions are logged and yield false.
     */
    public boolean hasInterstitial(String page) {
        boolean result = false;
        try {
            if (AdFlags.enabled) {
                if (AdConfigManager.getInstance().getCtrlConfig() == null
                        || !CtrlChecker.isControlled(AdConfigManager
                                .getInstance().getCtrlConfig(), AdType.SELF, page, null)) {
                    result = AdCache.hasAd(page);
                } else {
                    Logger.log("interstitial Ctrl is done!");
                }
            }
        } catch (Exception e) {
            Logger.log("hasInterstitial e", e);
        }
        return result;
    }

    /**
     * Checks only the self provider's readiness, and only when config allows self ads for the
     * name; the page cache is not consulted.
     */
    public boolean hasCachedInterstitial(String name) {
        boolean result = false;
        try {
            if (AdFlags.enabled) {
                if (AdConfigManager.getInstance().getCtrlConfig() == null
                        || !CtrlChecker.isControlled(AdConfigManager
                                .getInstance().getCtrlConfig(), AdType.SELF, name, null)) {
                    if (AdConfigManager.getInstance()
                            .isAdAllowed(AdType.SELF, name)) {
                        result = SelfAdProvider.getInstance()
                                .isReady();
                    }
                } else {
                    Logger.log("interstitial Ctrl is done!");
                }
            }
        } catch (Exception e) {
            Logger.log("hasInterstitial e", e);
        }
        return result;
    }

    public void clearCache() {
        AdCache.clear();
    }

    public void closeAd() {
        if (currentAd != null) {
            currentAd.close();
        }
    }

    /**
     * Notifications are posted rather than run inline, so listener callbacks happen in a later
     * main-looper message.
     */
    final void notifyNoAdFound() {
        handler.post(new NoAdFoundNotifier(this));
    }

    void notifyAdLoaded(AdData data) {
        handler.post(new AdLoadedNotifier(this, data));
    }

    final void notifyAdClicked() {
        handler.post(new AdClickedNotifier(this));
    }

    /**
     * showing is set at once on the calling thread, before the listener hears about the show.
     */
    void notifyAdShown(AdData data) {
        showing = true;
        handler.post(new AdShownNotifier(this, data));
    }

    /**
     * Clearing the auto-close flag makes a pending HomeAutoCloseTask do nothing, unless a new home
     * show sets the flag again first.
     */
    void notifyAdClosed(AdData data) {
        showing = false;
        homeAutoCloseScheduled = false;
        handler.post(new AdClosedNotifier(this, data));
    }

    public boolean isShowing() {
        return showing;
    }
}
