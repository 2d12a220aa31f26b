/*
 * Runnable posted by notifyAdShown that reports the shown ad's data to the manager's listener on
 * the main thread, doing nothing if the listener is null when it runs.
 */
package ads.interstitial;

class AdShownNotifier implements Runnable {
    final InterstitialManager owner;
    final AdData data;

    AdShownNotifier(InterstitialManager owner, AdData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.adShown(data);
        }
    }
}
