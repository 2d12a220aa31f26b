/*
 * Stand-in for plugin-x's IAPWrapper. The game's script is not part of this project: what would
 * reach it is logged under the tag "IAPWrapper".
 */
package org.cocos2dx.plugin;

import android.util.Log;

public class IAPWrapper {
    private static final String TAG = "IAPWrapper";

    public static void onPayResult(InterfaceIAP obj, int ret, String msg) {
        Log.i(TAG, "onPayResult(" + obj + ", " + ret + ", " + msg + ")");
    }
}
