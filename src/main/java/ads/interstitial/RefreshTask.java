/*
 * TimerTask that calls refresh on its AdRefresher each time the timer fires.
 */
package ads.interstitial;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final AdRefresher owner;

    RefreshTask(AdRefresher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresh();
    }
}
