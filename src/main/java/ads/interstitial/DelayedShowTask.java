/*
 * Runnable that showInternal posts with postDelayed when the page rules give a positive delay.
 * When it runs, it shows the manager's currentAd as of that moment with a freshly created
 * callback, then posts the shown notification. Any exception, including a null currentAd, is
 * logged rather than thrown on the main thread.
 */
package ads.interstitial;

import android.content.Context;

class DelayedShowTask implements Runnable {
    final InterstitialManager owner;
    final Context context;
    final String page;

    DelayedShowTask(InterstitialManager owner, Context context, String page) {
        this.owner = owner;
        this.context = context;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            owner.currentAd.show(context, owner.createListener(), page);
            owner.notifyAdShown(owner.currentData);
        } catch (Exception e) {
            Logger.log("showInterstitial e", e);
        }
    }
}
