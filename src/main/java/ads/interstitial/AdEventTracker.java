/*
 * One shared instance that turns each ad event into a single log line naming the page, type and
 * the ad's link.
 */
package ads.interstitial;

import com.belretor.qxad.model.SelfAdData;

/**
 * Reports ad events. The report server is not part of this project: each event is logged.
 */
class AdEventTracker {
    private static final AdEventTracker instance = new AdEventTracker();

    static AdEventTracker getInstance() {
        return instance;
    }

    void track(String page, String type, String event, SelfAdData data) {
        // data must not be null, since its link is read for the line.
        Logger.log("track " + event + " page=" + page + " type=" + type + " link=" + data.link);
    }
}
