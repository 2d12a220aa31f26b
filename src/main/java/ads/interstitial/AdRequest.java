/*
 * Carries no fields; its nested Factory builds a fresh, empty request on each call.
 */
package ads.interstitial;

/**
 * A request for an ad, handed to AdInstance.load. The self ad needs nothing from it.
 */
class AdRequest {
    static class Factory {
        AdRequest createRequest() {
            return new AdRequest();
        }
    }
}
