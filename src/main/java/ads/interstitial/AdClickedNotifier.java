/*
 * Runnable that the manager posts to its main-looper handler to forward an ad click to whatever
 * listener is set when it runs.
 */
package ads.interstitial;

class AdClickedNotifier implements Runnable {
    final InterstitialManager owner;

    AdClickedNotifier(InterstitialManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.adClicked();
        }
    }
}
