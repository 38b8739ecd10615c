/*
 * Lists the device's videos of one folder and moves marked ones into the vault. VideoLibrary loads
 * the folder and reports through the FolderListListener callbacks, which refill the list behind
 * the adapter. The select button flips selectMode in both the activity and the adapter. Leaving
 * select mode with videos marked calls processItems, whose listener counts failures in failedCount
 * and reports them once the batch ends.
 */
package com.lanvozo.lockvideos;

import app.cynebex.HideVideoUtils;
import app.listeners.DeleteProgressListener;
import app.listeners.FolderListListener;
import app.vault.VideoItem;
import app.video.VideoLibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvozo.lockvideos.adapter.HiddenVideoAdapter;

import java.util.ArrayList;

/**
 * The videos of one device folder ("album_url"). A tap previews a video; in select mode a tap
 * marks it, and the select button's second press moves the marked videos into the vault.
 */
public class ListVideosActivity extends Activity implements FolderListListener {
    /**
     * The adapter is built over this same list. onLoaded therefore changes it in place and then
     * notifies the adapter instead of replacing it.
     */
    private final ArrayList<VideoItem> videos = new ArrayList<>();
    private HiddenVideoAdapter adapter;
    private TextView selectButtonText;
    private View progressLayout;
    private TextView progressText;
    private boolean selectMode;
    /**
     * Errors in the current hide batch. hideSelected resets it, onError raises it, and onFinished
     * reads it.
     */
    private int failedCount;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        HideVideoUtils.applyLanguage(this);
        setContentView(R.layout.activity_list_videos);
        final String folderName = getIntent().getStringExtra("album_url");
        ((TextView) findViewById(R.id.folderTitle)).setText(folderName);
        selectButtonText = findViewById(R.id.selectButtonText);
        progressLayout = findViewById(R.id.loadingLayout);
        progressText = findViewById(R.id.progressText);
        ListView listView = findViewById(R.id.listView);
        adapter = new HiddenVideoAdapter(this, 0, videos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoItem video = videos.get(position);
                // In select mode a tap only flips the mark stored on the VideoItem.
                // getSelectedItems later finds marked videos by scanning those flags.
                if (selectMode) {
                    video.setSelected(!video.isSelected());
                    adapter.notifyDataSetChanged();
                } else {
                    startActivity(new Intent(ListVideosActivity.this, VideoPlayerActivity.class)
                            .putExtra("url_key", video.getUri().toString()));
                }
            }
        });
        findViewById(R.id.selectButtonLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode flips before the check below, so hiding starts on the press that leaves
                // select mode. For example: press select, mark two videos, press again; selectMode
                // turns false and both are hidden. Leaving select mode with nothing marked only
                // changes the button text.
                selectMode = !selectMode;
                adapter.setSelectMode(selectMode);
                adapter.notifyDataSetChanged();
                selectButtonText.setText(selectMode ? R.string.cancel : R.string.select);
                if (!selectMode && !adapter.getSelectedItems().isEmpty()) {
                    hideSelected();
                }
            }
        });
        // Loading starts last because the callbacks write to the adapter and the progress views,
        // which must already exist.
        VideoLibrary.getInstance(this).loadFolder(this, folderName);
    }

    private void hideSelected() {
        failedCount = 0;
        progressText.setText(R.string.hiding);
        progressLayout.setVisibility(View.VISIBLE);
        VideoLibrary.getInstance(this).processItems(adapter.getSelectedItems(), null, this, new DeleteProgressListener() {
            @Override
            public void onFileMoved(String path, String mimeType) {
            }

            @Override
            public void onError(int code) {
                failedCount++;
            }

            // The library reloads this folder itself once the batch is done.
            @Override
            public void onFinished() {
                if (failedCount > 0) {
                    // runOnUiThread puts the toast on the main thread, whichever thread delivers
                    // onFinished.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HideVideoUtils.showShortToast(getString(R.string.hide_failed, failedCount), ListVideosActivity.this);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onLoadStarted() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadEmpty() {
        // An empty folder only hides the progress; the list keeps whatever it already held.
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoaded(ArrayList loaded) {
        // Clearing first makes a reload replace the rows, so the list shows only what the library
        // returned this time.
        videos.clear();
        videos.addAll(loaded);
        adapter.notifyDataSetChanged();
        progressLayout.setVisibility(View.GONE);
    }
}
