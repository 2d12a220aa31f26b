/*
 * Runnable posted by notifyAdLoaded that hands the ad data to the manager's listener on the main
 * thread, skipping it when no listener is set at run time.
 */
package ads.interstitial;

class AdLoadedNotifier implements Runnable {
    final InterstitialManager owner;
    final AdData data;

    AdLoadedNotifier(InterstitialManager owner, AdData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.adLoadSucceeded(data);
        }
    }
}
