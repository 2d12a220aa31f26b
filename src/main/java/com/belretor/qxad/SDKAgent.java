/*
 * Static entry points that the game calls. Only interstitials reach ad code, through
 * InterstitialManager; the other kinds of ad answer at once.
 */
package com.belretor.qxad;

import android.app.Activity;
import android.util.Log;

import ads.interstitial.InterstitialManager;

/**
 * The ad SDK's entry points. Interstitials are the SDK's own self-served ads. Banner, video and
 * native ads come from ad networks that are not part of this project: the banner and native calls
 * only log that no network fills them, there is never a video, and a video request answers
 * noAdFound.
 */
public class SDKAgent {
    private static final String TAG = "SDKAgent";

    /**
     * Shows the page's interstitial, with the page gate, the configured-ad choice and the home
     * auto-close.
     */
    public static void showInterstitial(Activity activity, String page, AdListener listener) {
        InterstitialManager.getInstance().showAndAutoClose(activity, page, listener);
    }

    public static void showBanner(Activity activity, int position) {
        // The activity and position are ignored.
        Log.i(TAG, "showBanner: no ad network fills banners");
    }

    public static void hideBanner(Activity activity) {
        Log.i(TAG, "hideBanner: no ad network fills banners");
    }

    public static boolean hasVideo() {
        // Always false, matching showVideo, which never shows one.
        return false;
    }

    public static void showVideo(Activity activity, AdListener listener) {
        // Answered synchronously on the calling thread; the listener must not be null.
        listener.noAdFound();
    }

    public static void showNative(Activity activity, int width, int height, int x, int y) {
        Log.i(TAG, "showNative: no ad network fills native ads");
    }
}
