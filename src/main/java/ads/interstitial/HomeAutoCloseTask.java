/*
 * Runnable scheduled eight seconds after a home-page show. It closes the ad, reports the close and
 * clears the ad cache only while homeAutoCloseScheduled is still true. notifyAdClosed resets that
 * flag, so an ad already closed by the user makes this task a no-op.
 */
package ads.interstitial;

class HomeAutoCloseTask implements Runnable {
    final InterstitialManager owner;

    HomeAutoCloseTask(InterstitialManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.homeAutoCloseScheduled) {
                owner.closeAd();
                owner.notifyAdClosed(owner.currentData);
                InterstitialManager.getInstance().clearCache();
            }
        } catch (Exception e) {
            Logger.log("showInterstitial e", e);
        }
    }
}
