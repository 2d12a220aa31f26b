/*
 * A single callback that a timer runs on each tick.
 */
package ads.interstitial;

/**
 * What RefreshTask calls each time its timer fires.
 */
interface AdRefresher {
    void refresh();
}
