/*
 * Checks the ShareKTPlay plug-in against KTPlay: configDeveloperInfo starts KTPlay with the key
 * and secret, after which activity-status notices set hasNewNotice, but only once the main looper
 * runs. show, pause and resume are forwarded as well. The flag and KTPlay's listener are static,
 * so setUp resets both.
 */
package org.cocos2dx.plugin;

import android.app.Activity;

import com.belretor.supercat.AppActivity;
import com.belretor.supercat.Engine;
import com.ktplay.open.KTPlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Hashtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareKTPlayTest {
    private ActivityController<AppActivity> controller;
    private Activity activity;
    private ShareKTPlay ktplay;

    @Before
    public void setUp() {
        ShareKTPlay.hasNewNotice = false;
        KTPlay.setOnActivityStatusChangedListener(null);
        controller = Engine.start();
        activity = controller.get();
        ktplay = (ShareKTPlay) PluginWrapper.initPlugin("ShareKTPlay");
    }

    @Test
    public void noticesReachTheFlagOnlyAfterConfigOnceTheMainThreadRuns() {
        // Before configDeveloperInfo nothing listens, so this notice is lost.
        KTPlay.notifyActivityChanged(true);
        Engine.idle();
        assertFalse(ktplay.hasNewNotice());

        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("key", "app-key");
        info.put("secret", "app-secret");
        ktplay.configDeveloperInfo(info);
        assertEquals(Arrays.asList("startWithAppKey app-key app-secret"), Engine.log("KTPlay"));
        KTPlay.notifyActivityChanged(true);
        // The notice is posted to the main thread, so the flag stays false until Engine.idle runs
        // it.
        assertFalse(ktplay.hasNewNotice());
        Engine.idle();
        assertTrue(ktplay.hasNewNotice());
        // false clears the flag again, also only after the looper runs.
        KTPlay.notifyActivityChanged(false);
        Engine.idle();
        assertFalse(ktplay.hasNewNotice());
    }

    @Test
    public void showAndTheActivitysResumeAndPauseReachKTPlay() {
        ktplay.showKTPlay();
        controller.pause();
        controller.resume();
        // The activity's pause and resume reach KTPlay with that activity, in order after show.
        assertEquals(Arrays.asList("show", "onPause " + activity, "onResume " + activity), Engine.log("KTPlay"));
    }
}
