/*
 * Stand-in for the KTPlay community SDK, whose library and server can't be had here. It logs each
 * call under the tag "KTPlay", with the app key and secret it starts with, and keeps the
 * activity-status listener; a new-activity notice reaches the listener only from a test's own call
 * to notifyActivityChanged, as the server's would.
 */
package com.ktplay.open;

import android.content.Context;
import android.util.Log;

public class KTPlay {
    private static final String TAG = "KTPlay";
    private static OnActivityStatusChangedListener sListener;

    public interface OnActivityStatusChangedListener {
        void onActivityChanged(boolean hasNewActivity);
    }

    public static void startWithAppKey(Context context, String appKey, String appSecret) {
        Log.i(TAG, "startWithAppKey " + appKey + " " + appSecret);
    }

    public static void setOnActivityStatusChangedListener(OnActivityStatusChangedListener listener) {
        sListener = listener;
    }

    /** A test's own call: the server's notice of new community activity, or of none. */
    public static void notifyActivityChanged(boolean hasNewActivity) {
        if (sListener != null) {
            sListener.onActivityChanged(hasNewActivity);
        }
    }

    public static void show() {
        Log.i(TAG, "show");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context);
    }
}
