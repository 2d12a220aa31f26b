/*
 * Stand-in for cocos2d-x's Cocos2dxActivity. The engine (its GL view, renderer and native code) is
 * not part of this project: this keeps the running activity and runs GL-thread tasks on the main
 * thread in place of the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sInstance;

    public static Cocos2dxActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
