/*
 * Runnable that showInternal posts when there is no positive delay. It shows the manager's
 * currentAd, read at run time, with a new callback from createListener, and then posts the shown
 * notification. Exceptions are logged and swallowed.
 */
package ads.interstitial;

import android.content.Context;

class ImmediateShowTask implements Runnable {
    final InterstitialManager owner;
    final Context context;
    final String page;

    ImmediateShowTask(InterstitialManager owner, Context context, String page) {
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
