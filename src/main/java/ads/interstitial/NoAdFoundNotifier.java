/*
 * Runnable posted by notifyNoAdFound that calls noAdFound on the manager's listener, if one is set
 * when it runs.
 */
package ads.interstitial;

class NoAdFoundNotifier implements Runnable {
    final InterstitialManager owner;

    NoAdFoundNotifier(InterstitialManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.noAdFound();
        }
    }
}
