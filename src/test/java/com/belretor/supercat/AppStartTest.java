/*
 * Starts the application and AppActivity under Robolectric, then has PluginWrapper create each
 * plug-in from its class name and checks the ads plug-in's answer to one request. Messages read
 * through Engine.log show what ran.
 */
package com.belretor.supercat;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.plugin.AdsAdapter;
import org.cocos2dx.plugin.IAPManager;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.ShareKTPlay;
import org.cocos2dx.plugin.SocialGameCenter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Hashtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The start: the application, AppActivity, and the engine loading the four plug-ins by class name
 * as the game's script does. With -Drobolectric.logging=stdout it prints the log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsAndTheEngineLoadsEachPlugin() {
        // The application must be a MultidexApplication and must have logged its install before
        // the activity starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MultidexApplication);
        assertTrue(Engine.log("MultiDex").contains("install done"));
        Activity activity = Engine.start().get();
        assertSame(activity, Cocos2dxActivity.getInstance());

        // initPlugin builds each plug-in from its name; the ads plug-in is kept to send the
        // request.
        AdsAdapter ads = (AdsAdapter) PluginWrapper.initPlugin("AdsAdapter");
        assertTrue(PluginWrapper.initPlugin("IAPManager") instanceof IAPManager);
        assertTrue(PluginWrapper.initPlugin("ShareKTPlay") instanceof ShareKTPlay);
        assertTrue(PluginWrapper.initPlugin("SocialGameCenter") instanceof SocialGameCenter);
        Engine.idle();

        Hashtable<String, String> video = new Hashtable<String, String>();
        // A table named video with type "2" must produce exactly this first AdsWrapper line, which
        // names the plug-in itself.
        video.put("type", "2");
        ads.showAds(video, 0);
        assertEquals("onAdsResult(" + ads + ", 9, noAdFound, 1)", Engine.log("AdsWrapper").get(0));
    }
}
