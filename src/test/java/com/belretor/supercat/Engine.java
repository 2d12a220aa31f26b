/*
 * Helpers shared by the tests: start runs AppActivity through its lifecycle, writeSelfAds puts the
 * self-ad file where AdType points, idle and await run the main looper, and log reads the messages
 * that code wrote to the Android log under a tag.
 */
package com.belretor.supercat;

import android.graphics.Bitmap;
import android.os.Looper;

import ads.interstitial.AdType;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The engine's part in tests: starts AppActivity, runs the main thread, and reads the log where
 * the engine's stand-ins write what would reach the game's script.
 */
public class Engine {
    public static ActivityController<AppActivity> start() {
        // setup runs create, start, post-create, resume and visible, so both onCreate and onResume
        // of AppActivity have run.
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Two self ads where the app reads them: "pause" with its image, "home" whose image file is
     * missing.
     */
    public static void writeSelfAds() throws IOException {
        // Needs AdType.SELF_AD_PATH already set; its folder is created if missing.
        File file = new File(AdType.SELF_AD_PATH);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("[{\"page\": \"pause\", \"image\": \"pause.png\", \"link\": \"https://example.com/pause\"},"
                + " {\"page\": \"home\", \"image\": \"home.png\", \"link\": \"https://example.com/home\"}]")
                .getBytes(StandardCharsets.UTF_8));
        FileOutputStream image = new FileOutputStream(new File(file.getParentFile(), "pause.png"));
        // A blank 4 by 4 PNG is enough for BitmapFactory to decode, so pause shows an image while
        // home falls back to the placeholder.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        image.close();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only the message texts are kept, in the order they were logged, for contains and
            // index checks.
            messages.add(item.msg);
        }
        return messages;
    }

    /** Scripts handed to the engine's script bridge. */
    public static List<String> scripts() {
        return log("Cocos2dxJavascriptJavaBridge");
    }

    /** Runs the main thread until the tag's log holds the message, as work on other threads ends. */
    public static void await(String tag, String message) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 s in all, running the looper each time
        // so posted results can land; then it fails and lists what was logged.
        for (int i = 0; i < 500; i++) {
            idle();
            if (log(tag).contains(message)) {
                return;
            }
            Thread.sleep(10);
        }
        fail("No " + tag + " log: " + message + " in " + log(tag));
    }
}
