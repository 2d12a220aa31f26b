/*
 * Maps each page to at most one ad in a static map shared by the whole process; getAd hands the
 * page's ad back only to a caller naming the same source, and hasAd asks the ad itself whether it
 * is ready.
 */
package ads.interstitial;

import java.util.HashMap;
import java.util.Map;

/**
 * The cache of network ads, by page. No ad network is part of this project, so nothing fills it.
 */
class AdCache {
    private static final Map<String, AdInstance> ads = new HashMap<String, AdInstance>();

    /**
     * The page's cached ad from the named source; null when there is none.
     */
    static AdInstance getAd(String name, String page) {
        AdInstance ad = ads.get(page);
        return ad != null && ad.getName().equals(name) ? ad : null;
    }

    static boolean hasAd(String page) {
        AdInstance ad = ads.get(page);
        return ad != null && ad.isReady();
    }

    static void clear() {
        ads.clear();
    }
}
