/*
 * Static helpers under one tag: info lines, optionally prefixed with a source name and type, and
 * error lines that carry a throwable.
 */
package ads.interstitial;

import android.util.Log;

/**
 * Writes the ad SDK's log to the Android log under the tag "ads".
 */
class Logger {
    private static final String TAG = "ads";

    static void log(String msg) {
        Log.i(TAG, msg);
    }

    static void log(String name, String type, String msg) {
        Log.i(TAG, name + " " + type + " " + msg);
    }

    static void log(Throwable e) {
        Log.e(TAG, "", e);
    }

    static void log(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
