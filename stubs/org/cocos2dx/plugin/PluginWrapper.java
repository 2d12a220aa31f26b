/*
 * Stand-in for plugin-x's PluginWrapper, the engine's side of the plug-in layer: it creates a
 * plug-in by class name with the activity's Context, runs tasks on the main thread, and hands the
 * activity's results, resume, pause and destroy on to the plug-ins that registered.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {
    private static final String TAG = "PluginWrapper";
    private static Context sContext = null;
    private static Handler sMainThreadHandler = null;
    private static final List<PluginListener> sPluginListeners = new ArrayList<PluginListener>();

    /**
     * The activity the plug-ins are created with; it starts with no plug-ins registered.
     */
    public static void init(Context context) {
        sContext = context;
        sMainThreadHandler = new Handler();
        sPluginListeners.clear();
    }

    /**
     * Creates the plug-in org.cocos2dx.plugin.NAME with the Context given to init; null when that
     * fails.
     */
    public static Object initPlugin(String name) {
        try {
            Class<?> c = Class.forName("org.cocos2dx.plugin." + name);
            Log.i(TAG, "initPlugin " + name);
            return c.getConstructor(Context.class).newInstance(sContext);
        } catch (Exception e) {
            Log.e(TAG, "Can't create plug-in " + name, e);
            return null;
        }
    }

    public static void addListener(PluginListener listener) {
        sPluginListeners.add(listener);
    }

    public static void runOnMainThread(Runnable r) {
        sMainThreadHandler.post(r);
    }

    /**
     * Every plug-in gets the result; true when one of them handled it.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (PluginListener listener : sPluginListeners) {
            handled |= listener.onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }

    public static void onResume() {
        for (PluginListener listener : sPluginListeners) {
            listener.onResume();
        }
    }

    public static void onPause() {
        for (PluginListener listener : sPluginListeners) {
            listener.onPause();
        }
    }

    public static void onDestroy() {
        for (PluginListener listener : sPluginListeners) {
            listener.onDestroy();
        }
    }
}
