/*
 * Checks that PluginHelper.doJScript reaches the engine's script bridge whether it gets the
 * activity or the application context, and that runOnGlThread runs its task, so all three scripts
 * land in call order.
 */
package org.cocos2dx.plugin;

import android.app.Activity;

import com.belretor.supercat.Engine;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PluginHelperTest {
    @Test
    public void scriptsReachTheEnginesBridge() {
        Activity activity = Engine.start().get();
        PluginHelper.doJScript(activity, "a();");
        PluginHelper.doJScript(activity.getApplicationContext(), "b();");
        PluginHelper.runOnGlThread(activity, new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("c();");
            }
        });
        assertEquals(Arrays.asList("a();", "b();", "c();"), Engine.scripts());
    }
}
