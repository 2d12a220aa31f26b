/*
 * Runnable posted by notifyAdClosed that passes the closed ad's data to the manager's listener,
 * read at run time, so the listener from the latest entry-point call receives it.
 */
package ads.interstitial;

class AdClosedNotifier implements Runnable {
    final InterstitialManager owner;
    final AdData data;

    AdClosedNotifier(InterstitialManager owner, AdData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.adClosed(data);
        }
    }
}
