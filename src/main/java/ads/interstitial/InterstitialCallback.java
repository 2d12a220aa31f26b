/*
 * Turns AdInstance lifecycle events into manager notifications and shared-state changes. Shown and
 * closed events toggle the config's adShowing flag and, in touch mode 1, reset the touch tracker.
 * A close also closes the ad, notifies the listener and clears the ad cache.
 */
package ads.interstitial;

class InterstitialCallback implements AdEventListener {
    final InterstitialManager manager;

    InterstitialCallback(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(AdInstance ad) {
        manager.notifyAdLoaded(manager.currentData);
    }

    @Override
    public void onNoFill() {
        // A no-fill matters only while the manager holds no ad instance. With data present it is
        // still reported as loaded; without data it is reported as no ad found.
        if (manager.currentAd == null) {
            if (manager.currentData != null) {
                manager.notifyAdLoaded(manager.currentData);
            } else {
                manager.notifyNoAdFound();
            }
        }
    }

    @Override
    public void onAdShown() {
        if (AdConfigManager.getInstance().touchMode == 1) {
            TouchTracker.getInstance().clearTouch();
        }
        AdConfigManager.getInstance().adShowing = true;
        // isInCooldown measures elapsed time against this timestamp.
        manager.lastShownTime = System.currentTimeMillis();
    }

    @Override
    public void onAdClosed() {
        try {
            if (AdConfigManager.getInstance().touchMode == 1) {
                TouchTracker.getInstance().setTouchRect(0, 0, 0, 0);
            }
            AdConfigManager.getInstance().adShowing = false;
            // Steps run in order: close the instance, post the closed notification, then clear the
            // cache. An exception in any step is logged and skips the remaining steps.
            manager.closeAd();
            manager.notifyAdClosed(manager.currentData);
            InterstitialManager.getInstance().clearCache();
        } catch (Exception e) {
            Logger.log("onInterstitialClosed e", e);
        }
    }

    @Override
    public void onAdClicked() {
        manager.notifyAdClicked();
    }
}
