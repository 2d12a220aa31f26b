/*
 * One shared instance that builds a new AdData on each call, copying the type and page and always
 * naming the self ad as the source.
 */
package ads.interstitial;

/**
 * Names the ad source of a page. The ad networks that the server's config would name are not part
 * of this project, so every page's source is the self ad.
 */
class AdSourceManager {
    private static final AdSourceManager instance = new AdSourceManager();

    static AdSourceManager getInstance() {
        return instance;
    }

    AdData getAdData(String type, String page) {
        AdData data = new AdData();
        data.type = type;
        data.name = SelfAdProvider.NAME;
        data.page = page;
        return data;
    }
}
