/*
 * Robolectric tests for the detail screen of one vault video. Before each test, storage is marked
 * mounted, the fake media store is installed, and the screen is built from a video item for
 * clip.mp4 with the value 61000. The tests check what the screen shows, that play and share go
 * through the app's file provider URI of the locked file, and that the play count is stored on
 * destroy. They also check that unlock moves the video into the media store, that delete removes
 * the file and its record, and that both actions only show a toast when storage is unmounted.
 */
package com.lanvozo.lockvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import app.cynebex.HideVideoUtils;
import app.vault.VideoItem;
import app.video.VideoLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    private VideoItem video;
    /**
     * The controller is kept so a test can drive pause, stop and destroy on this same screen.
     */
    private ActivityController<VideoDetailActivity> controller;
    private VideoDetailActivity detail;

    @Before
    public void openDetail() throws Exception {
        // Drops any VideoLibrary instance left by an earlier test.
        VideoLibrary.instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FakeMediaStore.install();
        video = HiddenVideosTest.vaultVideo("clip.mp4", "61000");
        controller = Robolectric.buildActivity(VideoDetailActivity.class, new Intent().putExtra("video_data", video)).setup();
        detail = controller.get();
    }

    @Test
    public void showsTheVideoAndPlaysAndSharesItThroughTheFileProvider() throws Exception {
        assertEquals("clip.mp4", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // 61000 is shown as 01:01, one minute and one second.
        assertEquals("01:01", ((TextView) detail.findViewById(R.id.tv_size)).getText().toString());
        ImageView thumbnail = detail.findViewById(R.id.img_thumbnail);
        // The thumbnail is set off the main thread, so the test waits for it. For this file it
        // ends on the placeholder drawable.
        Screens.await(() -> thumbnail.getDrawable() != null);
        assertEquals(R.drawable.thumbnail_placeholder, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

        // Each of the two plays starts a view intent for the vault's .lock file with read
        // permission granted.
        for (int click = 1; click <= 2; click++) {
            detail.findViewById(R.id.btn_play).performClick();
            Intent play = Screens.nextStarted();
            assertEquals(Intent.ACTION_VIEW, play.getAction());
            assertEquals(Uri.parse("content://com.lanvozo.lockvideos.provider/vault/clip.mp4.lock"), play.getData());
            assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
        detail.findViewById(R.id.btn_share).performClick();
        Intent share = Screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://com.lanvozo.lockvideos.provider/vault/clip.mp4.lock", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Destroying the screen stores the play count, 2 after the two plays above, under
        // displayincount.
        controller.pause().stop().destroy();
        assertEquals("2", HideVideoUtils.getStringPref("displayincount", detail));
    }

    @Test
    public void unlockRestoresTheVideoAndFinishesWhenTheDialogCloses() throws Exception {
        // Unlock works in the background and shows a dialog when done. By then one row is in the
        // fake media store and the vault file is gone. The screen finishes only after that dialog
        // is dismissed.
        detail.findViewById(R.id.btn_unlock).performClick();
        Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(1, FakeMediaStore.inserted.size());
        assertFalse(new File(video.getFilePath()).exists());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.unlock_complete), shadowOf(done).getMessage().toString());
        done.dismiss();
        Screens.idle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void deleteRemovesTheVaultFileAndItsRecord() {
        // The info dialog's negative button deletes the video. It removes the file, empties the
        // videos preference, shows the deleted toast and finishes.
        detail.findViewById(R.id.btn_info).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(new File(video.getFilePath()).exists());
        assertEquals("", HideVideoUtils.getStringPref("videos", detail));
        assertEquals(detail.getString(R.string.deleted_message), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void withoutStorageUnlockAndDeleteOnlySaySo() {
        // With storage unmounted, unlock and delete each show only a toast, two in all. The file
        // stays and the screen stays open.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        detail.findViewById(R.id.btn_unlock).performClick();
        assertEquals(detail.getString(R.string.storage_error), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btn_info).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(new File(video.getFilePath()).exists());
        assertFalse(detail.isFinishing());
    }
}
