/*
 * Covers saving and loading the game's save folder as Play Games snapshots through
 * SocialGameCenter and SaveGameHelper. A save zips the folder's .o files into the snapshot
 * "supercatData" chosen in the picker (request 9009), a load unzips a chosen snapshot back over
 * the folder, and autosave writes "supercatAutoSave" with the save name as its description.
 * Results reach the game as bridge scripts. Clearing ShadowLog drops earlier lines, so the next
 * Engine.await or Engine.scripts sees only what follows. setUp nulls the shared static helper so
 * sign-in never carries over between tests.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;

import com.belretor.supercat.Engine;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedGamesTest {
    private static final String BRIDGE = "Cocos2dxJavascriptJavaBridge";
    /**
     * The three result scripts are compared character for character; only LOADED has a space after
     * the first semicolon.
     */
    private static final String SAVED = "vee.PopMgr.removeLoading();vee.PopMgr.alert(vee.Utils.getLocalizedStringForKey('Records saved successfully.'));";
    private static final String LOADED = "vee.PopMgr.removeLoading(); vee.PopMgr.alert(vee.Utils.getLocalizedStringForKey('Records loaded successfully.'));";
    private static final String LOAD_FAILED = "vee.PopMgr.removeLoading();vee.PopMgr.alert(vee.Utils.getLocalizedStringForKey('Records loaded failed.'));";
    private Activity activity;
    private SocialGameCenter games;
    private File dir;

    @Before
    public void setUp() throws Exception {
        SocialGameCenter.mHelper = null;
        activity = Engine.start().get();
        games = (SocialGameCenter) PluginWrapper.initPlugin("SocialGameCenter");
        Engine.idle();
        dir = new File(activity.getFilesDir(), "save");
        dir.mkdirs();
        write("a.o", "level a");
        write("b.o", "level b");
        // notes.txt isn't a .o file, so no save may include it; the entry lists asserted below
        // hold only a.o and b.o.
        write("notes.txt", "not a save");
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private void signIn() {
        SocialGameCenterTest.signIn(activity, new Runnable() {
            @Override
            public void run() {
                games.login();
            }
        });
    }

    private Snapshot saved(String name) {
        // Opens the slot without creating it, then discards it to release it, and returns the
        // snapshot so its contents and metadata can be read.
        Snapshot snapshot = Games.Snapshots.open(SocialGameCenter.mHelper.getApiClient(), name, false).await().getSnapshot();
        Games.Snapshots.discardAndClose(SocialGameCenter.mHelper.getApiClient(), snapshot);
        return snapshot;
    }

    private static List<String> entries(Snapshot snapshot) throws Exception {
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(snapshot.getSnapshotContents().readFully()));
        List<String> names = new ArrayList<String>();
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            names.add(entry.getName());
        }
        // Sorting keeps the assertion independent of the order the zip entries were written.
        names.sort(null);
        return names;
    }

    /** The saved-games picker answers AppActivity as Android delivers it. */
    private void pick(Intent result) {
        shadowOf(activity).callOnActivityResult(9009, Activity.RESULT_OK, result);
    }

    @Test
    public void thePickerSavesANewSlotAndLoadsItBack() throws Exception {
        games.saveGameData(dir.getPath() + File.separator);
        // While signed out, the save only removes the loading popup and starts the sign-in screen
        // instead of the picker.
        assertEquals(Arrays.asList("vee.PopMgr.removeLoading();"), Engine.scripts());
        assertEquals("GameHelper.SIGN_IN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        signIn();
        games.saveGameData(dir.getPath() + File.separator);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9009, picker.requestCode);
        // EXTRA_SNAPSHOT_NEW asks for a new slot, which is saved under the name supercatData.
        pick(new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_NEW, true));
        Engine.await(BRIDGE, SAVED);
        assertEquals(Arrays.asList("a.o", "b.o"), entries(saved("supercatData")));

        write("a.o", "changed");
        new File(dir, "b.o").delete();
        // Picking the saved slot's metadata loads it: the changed a.o is overwritten and the
        // deleted b.o is restored from the first save.
        pick(new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("supercatData", null)));
        Engine.await(BRIDGE, LOADED);
        assertEquals("level a", read("a.o"));
        assertEquals("level b", read("b.o"));

        // Cleared so that this await matches the second save's message and not the one already
        // logged.
        ShadowLog.clear();
        pick(new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_NEW, true));
        Engine.await(BRIDGE, SAVED);
    }

    @Test
    public void aPluginCreatedAfterTheSharedHelperOpensThePickerToo() throws Exception {
        signIn();
        // A new activity and plug-in are created while the static helper from the first sign-in
        // still holds; the new plug-in must use it and open the picker instead of asking for
        // sign-in.
        activity = Engine.start().get();
        games = (SocialGameCenter) PluginWrapper.initPlugin("SocialGameCenter");
        Engine.idle();
        games.saveGameData(dir.getPath() + File.separator);
        assertEquals(9009, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void emptyUnopenedOrEmptyHandedPickerResultsAreReported() throws Exception {
        games.saveGameData(dir.getPath() + File.separator);
        ShadowLog.clear();
        // Loading while signed out fails with the load-failed message.
        pick(new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("slot", null)));
        Engine.await(BRIDGE, LOAD_FAILED);
        ShadowLog.clear();

        signIn();
        games.saveGameData(dir.getPath() + File.separator);
        // After sign-in, a slot that was never written also fails to load.
        pick(new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("emptySlot", null)));
        Engine.await(BRIDGE, LOAD_FAILED);
        ShadowLog.clear();

        pick(new Intent());
        pick(null);
        shadowOf(activity).callOnActivityResult(5001, Activity.RESULT_OK, null);
        // An intent with neither extra and a null intent each only remove the loading popup;
        // result code 5001 adds no script.
        assertEquals(Arrays.asList("vee.PopMgr.removeLoading();", "vee.PopMgr.removeLoading();"), Engine.scripts());
    }

    @Test
    public void autoSaveCommitsTheAutoSaveSlotWithItsName() throws Exception {
        // AsyncTasks run inline, so an autosave finishes before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new SaveGameHelper(activity, null).autoSaveGame(dir.getPath() + File.separator, "Day 3");
        // A helper built with null as its second argument leaves no gameData file in the folder.
        assertFalse(new File(dir, "gameData").exists());

        signIn();
        JSONObject params = new JSONObject().put("savePath", dir.getPath() + File.separator).put("saveName", "Day 3");
        games.autoSaveGame(params);
        Engine.await("saveGameTag", "save data success");
        Snapshot autoSave = saved("supercatAutoSave");
        // The saveName becomes the slot's description, and the contents are the same .o files as a
        // manual save.
        assertEquals("Day 3", autoSave.getMetadata().getDescription());
        assertEquals(Arrays.asList("a.o", "b.o"), entries(autoSave));

        try {
            // saveName is required: without it the plug-in throws JSONException instead of using a
            // default name.
            games.autoSaveGame(new JSONObject().put("savePath", dir.getPath()));
            fail("autoSaveGame without saveName");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void unzipRefusesAnEntryOutsideTheFolder() throws Exception {
        File zip = new File(activity.getFilesDir(), "evil.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("../a.o"));
        out.write(1);
        out.close();
        // The entry ../a.o would land in filesDir, one level above the save folder; the unzip
        // returns false and writes nothing there.
        assertFalse(SaveGameHelper.ZipContraMultiFile(zip.getPath(), dir.getPath()));
        assertFalse(new File(activity.getFilesDir(), "a.o").exists());
    }
}
