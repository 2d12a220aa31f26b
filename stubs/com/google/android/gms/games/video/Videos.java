/*
 * Stand-in for Play Games' video recording: the capture overlay is a plain intent with an action of
 * its own, and an overlay state reaches the registered listeners only from a test's own call to
 * changeCaptureOverlayState, as the overlay's would.
 */
package com.google.android.gms.games.video;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class Videos {
    private final List<CaptureOverlayStateListener> mListeners = new ArrayList<CaptureOverlayStateListener>();

    public interface CaptureOverlayStateListener {
        void onCaptureOverlayStateChanged(int overlayState);
    }

    public Intent getCaptureOverlayIntent(GoogleApiClient apiClient) {
        return new Intent("Videos.CAPTURE_OVERLAY");
    }

    public void registerCaptureOverlayStateChangedListener(GoogleApiClient apiClient,
            CaptureOverlayStateListener listener) {
        mListeners.add(listener);
    }

    /** A test's own call: the overlay changed to this state. */
    public void changeCaptureOverlayState(int overlayState) {
        for (CaptureOverlayStateListener listener : mListeners) {
            listener.onCaptureOverlayStateChanged(overlayState);
        }
    }
}
