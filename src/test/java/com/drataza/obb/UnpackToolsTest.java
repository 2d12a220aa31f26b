/*
 * Checks the one-time unpacking that ShiXueTool and LingChiTool do from the app's assets into
 * external storage, under supercat/obb and supercat/cd, each ending in a data/level.txt that reads
 * "level 1". Each copy test runs its tool twice and edits the unpacked file in between, so a
 * second run that rewrote the file would be caught. The other tests cover a copy left unfinished
 * by a direct data call, a context whose assets lack the asset, ShiXueTool's recursive delete and
 * the toast from drataza.
 */
package com.drataza.obb;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnpackToolsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File external = Environment.getExternalStorageDirectory();

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void shiXueCopiesTheObbAssetOnce() throws Exception {
        ShiXueTool.readZipFile(context);
        File level = new File(external, "supercat/obb/data/level.txt");
        assertEquals("level 1", read(level));
        // The obb copy also leaves a drataza_obb file beside the data folder; only its existence
        // is asserted, not its content.
        assertTrue(new File(external, "supercat/obb/drataza_obb").exists());

        // If the second run copied again, it would restore "level 1", so this edit tells "already
        // done, skip" apart from "copy again".
        Files.write(level.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        ShiXueTool.readZipFile(context);
        assertEquals("changed", read(level));
    }

    @Test
    public void lingChiCopiesTheCdAssetOnce() throws Exception {
        LingChiTool.readZipFile(context);
        File level = new File(external, "supercat/cd/data/level.txt");
        assertEquals("level 1", read(level));

        Files.write(level.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        LingChiTool.readZipFile(context);
        assertEquals("changed", read(level));
    }

    @Test
    public void aCopyThatFailsIsRedoneByTheNextRun() throws Exception {
        File obb = new File(external, "supercat/obb");
        File cd = new File(external, "supercat/cd");
        for (File folder : new File[] {obb, cd}) {
            assertTrue(folder.mkdirs());
            // A plain file named data now stands where the data folder belongs, so the direct data
            // calls below can't leave a complete tree; the readZipFile runs that follow must still
            // produce level.txt, so they don't take the existing folder as finished.
            Files.write(new File(folder, "data").toPath(), new byte[] {1});
        }
        ShiXueTool.data(context, obb.getPath());
        LingChiTool.data(context, cd.getPath());

        ShiXueTool.readZipFile(context);
        LingChiTool.readZipFile(context);
        assertEquals("level 1", read(new File(obb, "data/level.txt")));
        assertEquals("level 1", read(new File(cd, "data/level.txt")));
    }

    @Test
    public void aMissingAssetWritesNothing() {
        Context noAssets = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                // System resources lack the app's asset, so both tools find nothing to copy, and
                // the supercat folder must not be created either.
                return Resources.getSystem().getAssets();
            }
        };
        ShiXueTool.readZipFile(noAssets);
        LingChiTool.readZipFile(noAssets);
        assertFalse(new File(external, "supercat").exists());
    }

    @Test
    public void deleteRemovesAFolderTreeAndDratazaShowsItsToast() throws Exception {
        File folder = new File(external, "tree");
        assertTrue(new File(folder, "a/b").mkdirs());
        Files.write(new File(folder, "a/b/c.txt").toPath(), new byte[] {1});
        ShiXueTool.delete(folder);
        assertFalse(folder.exists());

        ShiXueTool.drataza(context);
        assertEquals("测试用户修改", ShadowToast.getTextOfLatestToast());
    }
}
