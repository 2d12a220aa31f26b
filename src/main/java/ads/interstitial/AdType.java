/*
 * Holds the interstitial type name, the self-ad file path that is set at start, and one shared
 * factory for every ad request.
 */
package ads.interstitial;

/**
 * Ad types, and what every ad request starts from.
 */
public class AdType {
    /** The interstitial: the type of the self-served ads. */
    public static final String SELF = "interstitial";

    /** The self-ad file (SelfAdRepository); the application sets it when it starts. */
    public static String SELF_AD_PATH;

    private static final AdRequest.Factory requestFactory = new AdRequest.Factory();

    static AdRequest.Factory getRequestFactory() {
        return requestFactory;
    }
}
