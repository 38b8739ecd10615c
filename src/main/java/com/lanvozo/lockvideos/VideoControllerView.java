/*
 * Lays playback controls over an anchor view and drives a player through MediaPlayerControl.
 * show() does nothing until both setMediaPlayer and setAnchorView have been called. When it runs,
 * it attaches the view if needed, refreshes the button, seek bar and times from the player, and
 * restarts one delayed hider. The button and the seek bar call the player and then show() again,
 * so each interaction keeps the controls up.
 */
package com.lanvozo.lockvideos;

import app.cynebex.HideVideoUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Playback controls laid over the player: play/pause, a seek bar over the duration, and the
 * current and total time. show() puts them over the anchor and hides them again after a while.
 */
public class VideoControllerView extends FrameLayout {
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean canSeek();
    }

    /**
     * How long the controls stay up after the latest show(), in milliseconds.
     */
    static final int SHOW_MILLIS = 3000;

    private MediaPlayerControl player;
    private ViewGroup anchor;
    private final Button pauseButton;
    private final SeekBar seekBar;
    private final TextView currentTime;
    private final TextView endTime;
    /**
     * A single shared instance, so removeCallbacks can find and cancel the pending hide.
     */
    private final Runnable hider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.media_controller, this);
        pauseButton = findViewById(R.id.pause);
        seekBar = findViewById(R.id.mediacontroller_progress);
        currentTime = findViewById(R.id.time_current);
        endTime = findViewById(R.id.time);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's current state picks the action. The show() that follows redraws the
                // label to match.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                show();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser skips the changes that show() makes through setProgress; those would
                // otherwise seek the player to where it already is. Progress uses the player's
                // units because show() sets the max to getDuration(), so dragging to the middle of
                // a 60000 max seeks to 30000.
                if (fromUser && player.canSeek()) {
                    player.seekTo(progress);
                    show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    public void setAnchorView(ViewGroup anchor) {
        this.anchor = anchor;
    }

    // Shows the controls, up to date, for a few seconds. Before the player is ready there is
    // nothing to show.
    public void show() {
        if (anchor == null || player == null) {
            return;
        }
        // The view is added only while detached, so repeated calls don't add it twice. After
        // hide() removes it, the next show() adds it back.
        if (getParent() == null) {
            anchor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Enabled while paused, or while playing if the player can pause.
        pauseButton.setEnabled(player.canPause() || !player.isPlaying());
        pauseButton.setText(player.isPlaying() ? R.string.pause : R.string.play);
        seekBar.setMax(player.getDuration());
        seekBar.setProgress(player.getCurrentPosition());
        currentTime.setText(HideVideoUtils.formatDuration((long) player.getCurrentPosition()));
        endTime.setText(HideVideoUtils.formatDuration((long) player.getDuration()));
        // Cancelling first keeps a single hide pending, so the timer counts from the latest
        // show(). For example, shows at 0 s and 2 s hide the controls at 5 s, not at 3 s.
        removeCallbacks(hider);
        postDelayed(hider, SHOW_MILLIS);
    }

    public void hide() {
        if (anchor != null) {
            anchor.removeView(this);
        }
    }
}
