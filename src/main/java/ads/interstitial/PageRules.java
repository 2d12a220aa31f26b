/*
 * Public, mutable collections that callers fill directly; the package methods answer whether a
 * name may show and what delay it gets.
 */
package ads.interstitial;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The page rules from the ad config: the ad names that may show through showInternal's start
 * positions, and each name's delay in ms.
 */
public class PageRules {
    public final Set<String> allowedNames = new HashSet<String>();
    public final Map<String, Integer> delays = new HashMap<String, Integer>();

    boolean isAllowed(String name) {
        return allowedNames.contains(name);
    }

    /**
     * -1 when the rules set no delay for the name.
     */
    int getDelay(String name) {
        Integer delay = delays.get(name);
        // Returning -1 keeps an unset delay apart from an explicit delay of 0.
        return delay == null ? -1 : delay.intValue();
    }
}
