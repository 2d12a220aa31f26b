/*
 * One shared Rect, set to the interstitial's touch area and made empty by clearTouch.
 */
package ads.interstitial;

import android.graphics.Rect;

/**
 * Keeps the touch area of the interstitial on screen.
 */
class TouchTracker {
    private static final TouchTracker instance = new TouchTracker();
    private final Rect touchRect = new Rect();

    static TouchTracker getInstance() {
        return instance;
    }

    void clearTouch() {
        touchRect.setEmpty();
    }

    void setTouchRect(int left, int top, int right, int bottom) {
        // Rect.set stores the four values as given, without ordering left against right.
        touchRect.set(left, top, right, bottom);
    }
}
