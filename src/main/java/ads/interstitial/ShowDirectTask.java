/*
 * Runnable posted by loadAndShow that shows the manager's currentAd, read at run time, with the
 * callback created before posting. It then posts the shown notification, and logs any exception
 * instead of propagating it.
 */
package ads.interstitial;

import android.content.Context;

class ShowDirectTask implements Runnable {
    final InterstitialManager owner;
    final Context context;
    final AdEventListener callback;
    final String page;

    ShowDirectTask(InterstitialManager owner, Context context, AdEventListener callback, String page) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            owner.currentAd.show(context, callback, page);
            owner.notifyAdShown(owner.currentData);
        } catch (Exception e) {
            Logger.log("showInterstitial e", e);
        }
    }
}
