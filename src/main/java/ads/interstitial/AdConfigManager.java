/*
 * A single shared, mutable holder of ad settings. Callers write its public fields directly, and
 * the package getters read them, turning a missing map entry into a default. All of it is
 * process-wide, so a change made by one caller, a test for one, stays in effect until something
 * resets it.
 */
package ads.interstitial;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The ad config that the ad server would send; that server is not part of this project. The
 * defaults let a self ad show on every page, with no show limit and no cooldown; a caller sets
 * other values as that config would.
 */
public class AdConfigManager {
    private static final AdConfigManager instance = new AdConfigManager();

    /** Picks the interstitial slot names (AdSlotNames), 0 to 3. */
    public int layoutVariant = 0;
    /** With 1 the touch area is cleared while an interstitial shows and emptied when it closes. */
    public int touchMode = 0;
    /** Whether an interstitial is on screen. */
    public boolean adShowing = false;
    /** Null for none. */
    public PageRules pageRules = null;
    /** Null for none. */
    public CtrlConfig ctrlConfig = null;
    /** By page; 1 where not set. */
    public final Map<String, Integer> maxShowsPerPage = new HashMap<String, Integer>();
    /** By ad type; 0 where not set. */
    public final Map<String, Integer> cooldownSeconds = new HashMap<String, Integer>();
    /** Ad types that may not show. */
    public final Set<String> deniedTypes = new HashSet<String>();
    /** Pages that may not show ads. */
    public final Set<String> deniedPages = new HashSet<String>();

    public static AdConfigManager getInstance() {
        return instance;
    }

    CtrlConfig getCtrlConfig() {
        return ctrlConfig;
    }

    int getMaxShowsPerPage(String page) {
        Integer max = maxShowsPerPage.get(page);
        // A stored 0 or negative limit is returned as it is; only a missing entry becomes 1.
        return max == null ? 1 : max.intValue();
    }

    int getCooldownSeconds(String type) {
        Integer seconds = cooldownSeconds.get(type);
        return seconds == null ? 0 : seconds.intValue();
    }

    boolean isAdAllowed(String type, String page) {
        // A type or a page in either deny set blocks the ad; with both sets empty everything is
        // allowed.
        return !deniedTypes.contains(type) && !deniedPages.contains(page);
    }
}
