/*
 * Plain public fields that callers set directly and CtrlChecker compares by string equality.
 */
package ads.interstitial;

/**
 * The control config from the ad config: the ad type and page it controls (no ad shows there), and
 * whether gifts are disabled.
 */
public class CtrlConfig {
    public String type;
    public String page;
    public boolean giftDisabled;
}
