/*
 * Binds each Folder to an item_album row showing its name and, as the count, the size of its item
 * list. Rows the list hands back for reuse are filled again rather than inflated.
 */
package com.lanvozo.lockvideos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.vault.Folder;

import com.lanvozo.lockvideos.R;

import java.util.List;

/**
 * One row a folder of the device's videos: its name and how many videos it holds.
 */
public class AlbumAdapter extends ArrayAdapter<Folder> {
    public AlbumAdapter(Context context, int resource, List<Folder> albums) {
        super(context, resource, albums);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_album, parent, false);
        }
        Folder folder = getItem(position);
        ((TextView) view.findViewById(R.id.albumName)).setText(folder.getName());
        ((TextView) view.findViewById(R.id.albumCount)).setText(String.valueOf(folder.getItems().size()));
        return view;
    }
}
