/*
 * Static checks against a CtrlConfig: whether it blocks an ad type on a page, and whether it turns
 * gifts off.
 */
package ads.interstitial;

/**
 * Reads the control config.
 */
class CtrlChecker {
    /**
     * True when the config controls this type on this page. The config does not narrow by the
     * ad's name.
     */
    static boolean isControlled(CtrlConfig config, String type, String page, String name) {
        // config must not be null here; a null page never matches.
        return type.equals(config.type) && page != null && page.equals(config.page);
    }

    /**
     * False without a config.
     */
    static boolean isGiftDisabled(CtrlConfig config) {
        return config != null && config.giftDisabled;
    }
}
