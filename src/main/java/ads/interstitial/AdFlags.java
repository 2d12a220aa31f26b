package ads.interstitial;

/**
 * Switches for the whole ad SDK.
 */
public class AdFlags {
    /** Whether ads are on. */
    public static boolean enabled = true;
}
