/*
 * Callbacks an AdInstance fires as its ad loads, fails to fill, shows, is clicked and closes.
 */
package ads.interstitial;

/**
 * What an AdInstance tells about its ad.
 */
interface AdEventListener {
    void onAdLoaded(AdInstance ad);

    void onNoFill();

    void onAdShown();

    void onAdClosed();

    void onAdClicked();
}
