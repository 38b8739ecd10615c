/*
 * Robolectric tests of the hidden-videos grid: listing vault records, opening one, and unhiding
 * marked videos back into the media store. Before each test, vaultVideo writes two vault files and
 * their records, loading is enabled, storage is mounted and the fake store is reset. Unhiding is
 * checked for full success, for one missing vault file, and with storage unmounted.
 */
package com.lanvozo.lockvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.vault.VideoItem;
import app.video.VideoLibrary;

import com.lanvozo.lockvideos.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HiddenVideosTest {
    private VideoItem first;
    private VideoItem second;

    // A video in the vault with its record, as hiding leaves it.
    static VideoItem vaultVideo(String name, String duration) throws Exception {
        // Vault files go under the app's external Movies directory, and each one holds its own
        // name's bytes.
        File vault = new File(Screens.app().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "vault");
        vault.mkdirs();
        File file = new File(vault, name + ".lock");
        Files.write(file.toPath(), name.getBytes());
        // The record is one semicolon-separated string: original path, name, vault file path,
        // duration, MIME type, then a literal null.
        VideoItem item = new VideoItem("/storage/emulated/0/Movies/" + name + ";" + name + ";" + file + ";" + duration + ";video/mp4;null");
        VideoItem.addVideo(Screens.app(), item);
        return item;
    }

    @Before
    public void vault() throws Exception {
        VideoLibrary.instance = null;
        // Loading is allowed here; one test turns it off later to check the empty grid.
        MyApplication.skipLoad = false;
        // Unhiding needs mounted storage; the last test unmounts it to see nothing restored.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FakeMediaStore.install();
        // 61000 ms is shown as "01:01" in the grid.
        first = vaultVideo("first.mp4", "61000");
        second = vaultVideo("second.mp4", "5000");
    }

    private static GridView loadedGrid(MainActivity main, int cells) throws Exception {
        GridView grid = main.findViewById(R.id.gridView);
        Screens.await(() -> grid.getAdapter().getCount() == cells);
        return grid;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void theGridShowsTheStoredVideosUnlessTheFakePasscodeOpenedTheApp() throws Exception {
        MainActivity main = MainActivityTest.grantedMain();
        GridView grid = loadedGrid(main, 2);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("first.mp4", text(cell, R.id.videoName));
        assertEquals("01:01", text(cell, R.id.videoDuration));
        // The record has no thumbnail, so the cell shows the placeholder drawable.
        assertEquals(R.drawable.thumbnail_placeholder, shadowOf(((ImageView) cell.findViewById(R.id.videoThumbnail)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, ((ViewGroup) grid.getParent()).findViewById(R.id.loadingLayout).getVisibility());

        // Outside select mode, tapping cell 1 starts the detail screen with that VideoItem under
        // "video_data".
        grid.performItemClick(cell, 1, 1);
        Intent detail = Screens.nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(second.getFilePath(), ((VideoItem) detail.getParcelableExtra("video_data")).getFilePath());

        // With skipLoad set and a fresh library, a new main screen leaves the grid empty; the
        // sleep and idle give any load time to run first.
        MyApplication.skipLoad = true;
        VideoLibrary.instance = null;
        GridView skipped = MainActivityTest.grantedMain().findViewById(R.id.gridView);
        Thread.sleep(100);
        Screens.idle();
        assertEquals(0, skipped.getAdapter().getCount());
    }

    /**
     * Enters select mode, where the button reads cancel, marks both cells and confirms.
     */
    private static void unhideAll(MainActivity main, GridView grid) {
        main.findViewById(R.id.selectButtonLayout).performClick();
        assertEquals(main.getString(R.string.cancel), ((TextView) main.findViewById(R.id.selectButtonText)).getText().toString());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        main.findViewById(R.id.selectButtonLayout).performClick();
    }

    @Test
    public void markedVideosGoBackToTheGalleryAndLeaveTheVault() throws Exception {
        MainActivity main = MainActivityTest.grantedMain();
        GridView grid = loadedGrid(main, 2);
        unhideAll(main, grid);
        // Waits until both restores are done: the grid is empty and a dialog is shown.
        Screens.await(() -> grid.getAdapter().getCount() == 0 && ShadowAlertDialog.getLatestAlertDialog() != null);

        // Formatted with 2, 2, 2, 0 here, against 2, 2, 1, 1 when one vault file is missing.
        assertEquals(main.getString(R.string.progress, 2, 2, 2, 0), ((TextView) main.findViewById(R.id.progressText)).getText().toString());
        assertEquals(2, FakeMediaStore.inserted.size());
        // Each restored video is inserted under its own name in the relative path checked next.
        assertEquals("first.mp4", FakeMediaStore.inserted.get(0).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Movies/RestoreVideos", FakeMediaStore.inserted.get(0).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertFalse(new File(first.getFilePath()).exists());
        assertFalse(new File(second.getFilePath()).exists());
        assertEquals(0, VideoItem.loadVideos(main).size());
        // Once all are unhidden the "videos" preference is left empty.
        assertEquals("", app.cynebex.HideVideoUtils.getStringPref("videos", main));
    }

    @Test
    public void aFailedRestoreShowsTheHiddenVideosDialog() throws Exception {
        MainActivity main = MainActivityTest.grantedMain();
        GridView grid = loadedGrid(main, 2);
        // With one vault file gone, its restore fails and the hidden-videos dialog is shown.
        new File(first.getFilePath()).delete();
        unhideAll(main, grid);
        Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getMessage().toString().equals(main.getString(R.string.hidden_message)));
        assertEquals(main.getString(R.string.progress, 2, 2, 1, 1), ((TextView) main.findViewById(R.id.progressText)).getText().toString());
    }

    @Test
    public void withoutStorageNothingIsUnhidden() throws Exception {
        MainActivity main = MainActivityTest.grantedMain();
        GridView grid = loadedGrid(main, 2);
        // Unmounted storage shows the network toast and restores nothing, so the vault file stays.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        unhideAll(main, grid);
        assertEquals(main.getString(R.string.network), ShadowToast.getTextOfLatestToast());
        Thread.sleep(100);
        Screens.idle();
        assertEquals(0, FakeMediaStore.inserted.size());
        assertTrue(new File(first.getFilePath()).exists());
    }
}
