/*
 * Contract for one ad source: load it with a request and the chosen ad data, check isReady, then
 * show it with a listener that hears the ad's events.
 */
package ads.interstitial;

import android.content.Context;

/**
 * One ad source's ad: loaded for a page, then shown, telling the listener what happens to it.
 */
interface AdInstance {
    void load(AdRequest request, AdData data);

    boolean isReady();

    String getName();

    void show(Context context, AdEventListener listener, String page);

    /**
     * Takes the ad off screen without telling the listener.
     */
    void close();
}
