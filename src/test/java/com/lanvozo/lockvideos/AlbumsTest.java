/*
 * Robolectric tests of the albums tab, a folder's video list, hiding videos into the vault and the
 * video player, all backed by FakeMediaStore. Before each test the static VideoLibrary instance is
 * dropped and three videos are added: two in a Movies folder and one in Camera. Each file has
 * distinct bytes, so copies can be told apart. Work that finishes in the background is awaited on
 * a condition, or followed by a short sleep and an idle where nothing observable changes.
 */
package com.lanvozo.lockvideos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.vault.VideoItem;
import app.video.VideoLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    /**
     * Content URI of a.mp4, used to register its frame and media info and to check the preview
     * extra.
     */
    private Uri first;

    @Before
    public void mediaStore() throws Exception {
        // The field is static, so a library left by an earlier test would otherwise be reused
        // instead of reloading this test's store.
        VideoLibrary.instance = null;
        FakeMediaStore.install();
        // 61000 is milliseconds, 61 s, shown as "01:01" in the list; the bytes 1, 2, 3 are checked
        // again in the vault copy.
        first = FakeMediaStore.addVideo("/storage/emulated/0/Movies/a.mp4", "61000", new byte[]{1, 2, 3});
        FakeMediaStore.addVideo("/storage/emulated/0/Movies/b.mp4", "0:00:05", new byte[]{4, 5});
        // c.mp4 is the only video under Camera, so the albums come out as Movies with 2 and Camera
        // with 1.
        FakeMediaStore.addVideo("/storage/emulated/0/DCIM/Camera/c.mp4", "7000", new byte[]{6});
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void albumsTabGroupsTheDevicesVideosByFolderAndOpensOne() throws Exception {
        MainActivity main = MainActivityTest.grantedMain();
        ListView albums = main.findViewById(R.id.listView);
        // Two albums are expected, one per distinct parent folder of the three paths.
        Screens.await(() -> albums.getAdapter().getCount() == 2);
        View movies = albums.getAdapter().getView(0, null, albums);
        assertEquals("Movies", text(movies, R.id.albumName));
        assertEquals("2", text(movies, R.id.albumCount));
        assertEquals("1", text(albums.getAdapter().getView(1, null, albums), R.id.albumCount));
        assertEquals(View.GONE, main.findViewById(R.id.loadingLayout).getVisibility());

        // Tapping an album starts the folder screen with the folder name as its "album_url" extra.
        albums.performItemClick(movies, 0, 0);
        assertEquals("Movies", Screens.follow(ListVideosActivity.class).getIntent().getStringExtra("album_url"));
    }

    @Test
    public void noVideosLeaveTheAlbumsEmptyAndHideTheLoadingView() throws Exception {
        shadowOf(Screens.app()).grantPermissions(MainActivityTest.PERMISSIONS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView albums = main.findViewById(R.id.listView);
        Screens.await(() -> albums.getAdapter().getCount() == 2);
        // Emptying the rows makes the next query return nothing; the pause and resume must then
        // reload and end with an empty list and a hidden loading view.
        FakeMediaStore.rows.clear();
        controller.pause().resume();
        Screens.await(() -> main.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        assertEquals(0, albums.getAdapter().getCount());
    }

    /**
     * Opens the folder screen for the given album name and waits until its list has at least one
     * row.
     */
    private static ListVideosActivity folder(String name) throws Exception {
        ListVideosActivity activity = Robolectric.buildActivity(ListVideosActivity.class,
                new Intent().putExtra("album_url", name)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        Screens.await(() -> list.getAdapter().getCount() > 0);
        return activity;
    }

    @Test
    public void markedVideosMoveIntoTheVaultAndAreRecorded() throws Exception {
        ListVideosActivity activity = folder("Movies");
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("a.mp4", text(row, R.id.videoName));
        // 61000 ms is 61 s, or 1 minute 1 second, so "01:01".
        assertEquals("01:01", text(row, R.id.videoDuration));

        // A frame at 1,000,000 µs (1 s) into a.mp4, so a thumbnail can be written for it; b.mp4
        // gets no frame.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(activity, first), 1000000L,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The first click enters select mode, the item clicks mark rows 0 and 1, and the second
        // click hides what is marked.
        activity.findViewById(R.id.selectButtonLayout).performClick();
        list.performItemClick(row, 0, 0);
        list.performItemClick(row, 1, 1);
        activity.findViewById(R.id.selectButtonLayout).performClick();
        Screens.await(() -> VideoItem.loadVideos(activity).size() == 2);

        List<byte[]> vault = new ArrayList<>();
        for (VideoItem item : VideoItem.loadVideos(activity)) {
            assertTrue(item.getFilePath().endsWith(".lock"));
            vault.add(Files.readAllBytes(new File(item.getFilePath()).toPath()));
        }
        // Vault files hold the original bytes in the order hidden: a.mp4 first, then b.mp4.
        assertArrayEquals(new byte[]{1, 2, 3}, vault.get(0));
        assertTrue(new File(VideoItem.loadVideos(activity).get(0).getThumbnailPath()).exists());
        assertArrayEquals(new byte[]{4, 5}, vault.get(1));
        // One URI per hidden video is passed to the store's delete request.
        assertEquals(2, FakeMediaStore.deleteRequested.size());
        Screens.await(() -> activity.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.select), ((TextView) activity.findViewById(R.id.selectButtonText)).getText().toString());
    }

    @Test
    public void aVideoThatCannotBeReadIsReportedAndNotKept() throws Exception {
        ListVideosActivity activity = folder("Camera");
        // The row stays but its bytes are gone, so openFile has no file for the id and the copy
        // fails.
        FakeMediaStore.files.clear();
        activity.findViewById(R.id.selectButtonLayout).performClick();
        ((ListView) activity.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        activity.findViewById(R.id.selectButtonLayout).performClick();
        // hide_failed is formatted with a count of 1, for the single video that could not be read.
        Screens.await(() -> activity.getString(R.string.hide_failed, 1).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, VideoItem.loadVideos(activity).size());
    }

    @Test
    public void nothingMarkedHidesNothingAndATapPreviewsTheVideo() throws Exception {
        ListVideosActivity activity = folder("Movies");
        ListView list = activity.findViewById(R.id.listView);
        activity.findViewById(R.id.selectButtonLayout).performClick();
        activity.findViewById(R.id.selectButtonLayout).performClick();
        // Nothing observable changes when nothing is marked, so a short sleep and an idle let any
        // background work finish before checking.
        Thread.sleep(100);
        Screens.idle();
        assertEquals(0, VideoItem.loadVideos(activity).size());
        assertEquals(activity.getString(R.string.select), ((TextView) activity.findViewById(R.id.selectButtonText)).getText().toString());

        // Outside select mode a tap starts VideoPlayerActivity with the video's URI string under
        // "url_key".
        list.performItemClick(null, 0, 0);
        Intent preview = Screens.nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(first.toString(), preview.getStringExtra("url_key"));
    }

    @Test
    public void thePlayerFinishesWithoutAVideoAndShowsItsControlsOnTouch() {
        // With no "url_key" extra the player finishes during setup.
        assertTrue(Robolectric.buildActivity(VideoPlayerActivity.class).setup().get().isFinishing());

        VideoPlayerActivity unreadable = player("content://media/none").get();
        // The URI has no registered media info; because of the ASSERT behaviour, this passes only
        // if creating the surface makes no call the player's state forbids.
        unreadable.surfaceCreated(((SurfaceView) unreadable.findViewById(R.id.video_view)).getHolder());

        // Duration 61000 ms and no preparation delay for a.mp4.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Screens.app(), first), new ShadowMediaPlayer.MediaInfo(61000, 0));
        ActivityController<VideoPlayerActivity> controller = player(first.toString());
        VideoPlayerActivity player = controller.get();
        assertTrue(!player.isFinishing());
        SurfaceView surface = player.findViewById(R.id.video_view);
        player.surfaceCreated(surface.getHolder());
        Screens.idle();
        // Back from the background: a new surface for the playing video.
        player.surfaceCreated(surface.getHolder());
        ViewGroup container = player.findViewById(R.id.video_container);
        TimeZone zone = TimeZone.getDefault();
        // A zone whose offset is not a whole hour leaves the minutes as they are.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        } finally {
            TimeZone.setDefault(zone);
        }
        // The touch adds the controls as a second child of the container.
        assertEquals(2, container.getChildCount());
        SeekBar seekBar = container.findViewById(R.id.mediacontroller_progress);
        // The seek bar's range is the duration in milliseconds.
        assertEquals(61000, seekBar.getMax());
        assertEquals("01:01", ((TextView) container.findViewById(R.id.time)).getText().toString());

        // After 4 s of idle time on the main looper the controls are removed again, leaving one
        // child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, container.getChildCount());
        controller.pause().stop().destroy();
        // Pausing, stopping and destroying the screen leaves the player in its END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
    }

    // A player screen for the source; a call that the player's state does not allow fails the test.
    private static ActivityController<VideoPlayerActivity> player(String source) {
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("url_key", source)).setup();
        shadowOf(controller.get().mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        return controller;
    }
}
