/*
 * Shows VideoItems in item_video cells. The selectMode flag only changes how the cells draw; the
 * marks themselves live on each VideoItem. ListVideosActivity sets the mode and calls
 * getSelectedItems to learn what to hide. Each getView decodes the saved thumbnail file on the
 * calling thread.
 */
package com.lanvozo.lockvideos.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.cynebex.HideVideoUtils;
import app.vault.VideoItem;

import com.lanvozo.lockvideos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell a video: its saved thumbnail (else the placeholder), its name and its duration. In
 * select mode each cell shows whether it is marked.
 */
public class HiddenVideoAdapter extends ArrayAdapter<VideoItem> {
    private boolean selectMode;

    public HiddenVideoAdapter(Context context, int resource, List<VideoItem> videos) {
        super(context, resource, videos);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Scans every item in adapter order and returns a new list of the marked ones. The list is
     * empty when nothing is marked, and marks count even outside select mode.
     */
    public ArrayList<VideoItem> getSelectedItems() {
        ArrayList<VideoItem> selected = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isSelected()) {
                selected.add(getItem(i));
            }
        }
        return selected;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_video, parent, false);
        }
        VideoItem video = getItem(position);
        ImageView thumbnail = view.findViewById(R.id.videoThumbnail);
        // A missing file falls back to the placeholder. Both branches set an image, so a reused
        // cell never keeps the earlier video's picture.
        if (HideVideoUtils.fileExists(video.getThumbnailPath())) {
            thumbnail.setImageBitmap(BitmapFactory.decodeFile(video.getThumbnailPath()));
        } else {
            thumbnail.setImageResource(R.drawable.thumbnail_placeholder);
        }
        ((TextView) view.findViewById(R.id.videoName)).setText(video.getDisplayName());
        ((TextView) view.findViewById(R.id.videoDuration)).setText(HideVideoUtils.formatDuration(Long.valueOf(video.getDurationMs())));
        TextView mark = view.findViewById(R.id.videoMark);
        // Outside select mode the mark is hidden, but its text is still set from the item, ready
        // for when the mode turns on.
        mark.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        mark.setText(video.isSelected() ? R.string.mark_yes : R.string.mark_no);
        return view;
    }
}
