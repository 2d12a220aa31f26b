/*
 * Stand-in for plugin-x's AdsWrapper. The game's script is not part of this project: what would
 * reach it is logged under the tag "AdsWrapper".
 */
package org.cocos2dx.plugin;

import android.util.Log;

public class AdsWrapper {
    private static final String TAG = "AdsWrapper";

    public static void onAdsResult(InterfaceAds adapter, int code, String msg, int extra) {
        Log.i(TAG, "onAdsResult(" + adapter + ", " + code + ", " + msg + ", " + extra + ")");
    }

    public static void onPlayerGetPoints(InterfaceAds adapter, int points, String msg, int extra) {
        Log.i(TAG, "onPlayerGetPoints(" + adapter + ", " + points + ", " + msg + ", " + extra + ")");
    }
}
