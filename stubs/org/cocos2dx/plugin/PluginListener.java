/*
 * Stand-in for plugin-x's PluginListener: the activity events that PluginWrapper hands on to the
 * plug-ins that registered with PluginWrapper.addListener.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.view.KeyEvent;

public interface PluginListener {
    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onKeyUp(int keyCode, KeyEvent event);
}
