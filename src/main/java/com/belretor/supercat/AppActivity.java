/*
 * Connects the engine's activity to its plug-in layer by forwarding lifecycle calls and activity
 * results to PluginWrapper.
 */
package com.belretor.supercat;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.plugin.PluginWrapper;

/**
 * The game's activity: it joins the engine's plug-in layer, which creates the plug-ins with this
 * activity, and hands activity results, resume, pause and destroy on to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the plug-ins are created with an activity that the engine
        // has already set up.
        PluginWrapper.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that the plug-ins do not claim goes to the default handling.
        if (!PluginWrapper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginWrapper.onPause();
    }

    @Override
    protected void onDestroy() {
        // Plug-ins are torn down before super.onDestroy, while the activity is still alive.
        PluginWrapper.onDestroy();
        super.onDestroy();
    }
}
