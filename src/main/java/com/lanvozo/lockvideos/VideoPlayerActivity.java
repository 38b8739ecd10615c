/*
 * Plays a video URI passed as the "url_key" extra with a MediaPlayer drawn on a VideoView's
 * surface, and exposes that player to VideoControllerView through the MediaPlayerControl methods,
 * which forward to the MediaPlayer. onCreate sets the data source, surfaceCreated attaches the
 * display and starts asynchronous preparation, onPrepared hooks the controller to the container
 * and starts playback, and onDestroy releases the player.
 */
package com.lanvozo.lockvideos;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.IOException;

/**
 * In-app video player activity with custom playback controls.
 */
public class VideoPlayerActivity extends Activity implements
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        VideoControllerView.MediaPlayerControl {

    /**
     * The VideoView supplies only its surface; playback runs on the separate MediaPlayer created
     * in onCreate.
     */
    VideoView videoView;
    MediaPlayer mediaPlayer;
    VideoControllerView mediaController;
    // Set once a source is set, and cleared when preparation starts, so it starts only once.
    boolean canPrepare;

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean isPlaying() {

        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean canSeekBackward() {

        return true;
    }

    @Override
    public int getBufferPercentage() {

        return 0;
    }

    @Override
    public void pause() {
        mediaPlayer.pause();

    }

    @Override
    public boolean canSeekForward() {

        return true;
    }

    @Override
    public boolean canSeek() {

        return true;
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        String path = "";
        videoView = findViewById(R.id.video_view);
        videoView.getHolder().addCallback(this);

        mediaPlayer = new MediaPlayer();
        mediaController = new VideoControllerView(this);

        if (getIntent() != null
                && getIntent().getStringExtra("url_key") != null) {
            path = getIntent().getStringExtra("url_key");
        } else {
            // Without a URI the activity closes, and the return skips the data source setup below.
            finish();
            return;
        }

        // If setting the source throws, canPrepare stays false, so surfaceCreated never prepares
        // the player and no playback starts.
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, Uri.parse(path));
            mediaPlayer.setOnPreparedListener(this);
            canPrepare = true;

        } catch (IllegalArgumentException | SecurityException |
                 IllegalStateException | IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The controller is attached only once the player is prepared, so its duration and
        // position calls reach a ready player.
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(findViewById(R.id.video_container));
        mediaPlayer.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch shows the controls; returning false leaves the event unconsumed.
        mediaController.show();
        return false;
    }

    @Override
    public void start() {
        mediaPlayer.start();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
        // Preparation is asynchronous; onPrepared starts playback once it is done. A surface made
        // again after the app returns from the background only gets the display.
        if (canPrepare) {
            canPrepare = false;
            mediaPlayer.prepareAsync();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources when the screen goes away.
        mediaPlayer.release();
        super.onDestroy();
    }

}
