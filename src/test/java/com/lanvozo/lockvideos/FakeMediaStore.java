/*
 * A ContentProvider registered under the MediaStore authority, which the app reaches through its
 * ContentResolver during tests. Its state lives in static collections, so a test fills and
 * inspects them directly, and install clears them before each use. Added videos and restored
 * inserts share one id space in the files map, and openFile serves bytes by the id at the end of a
 * URI.
 */
package com.lanvozo.lockvideos;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store for tests: video rows that a test adds, their bytes, the rows that
 * restores insert, and the delete requests that the app makes.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Each value is in column order: display name, path, duration, id. query copies it into a
     * cursor with the caller's projection, so the projection must name exactly four columns in
     * that order or MatrixCursor rejects the row.
     */
    static final Map<Long, Object[]> rows = new LinkedHashMap<>();
    /**
     * Temp files by id; openFile reads from here, including files created for restored inserts.
     */
    static final Map<Long, File> files = new LinkedHashMap<>();
    static final List<ContentValues> inserted = new ArrayList<>();
    static final List<Uri> deleteRequested = new ArrayList<>();

    /**
     * Clears state left by an earlier test, then registers the provider.
     */
    static void install() {
        rows.clear();
        files.clear();
        inserted.clear();
        deleteRequested.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    // Adds a video at path with the given bytes; its content URI.
    static Uri addVideo(String path, String duration, byte[] bytes) throws IOException {
        // Both maps grow together, so ids run 1, 3, 5: the first call gives 0 + 0 + 1, and the
        // second gives 1 + 1 + 1.
        long id = rows.size() + files.size() + 1;
        File file = File.createTempFile("media", ".mp4");
        Files.write(file.toPath(), bytes);
        rows.put(id, new Object[]{new File(path).getName(), path, duration, id});
        files.put(id, file);
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI, selection and sort order are ignored; every row is returned.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows.values()) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        // Restored ids start at 1001 (1000 + 1 after the first insert), kept apart from the small
        // ids of added videos.
        long id = 1000 + inserted.size();
        try {
            files.put(id, File.createTempFile("restored", ".mp4"));
        } catch (IOException e) {
            // A null URI tells the caller the insert failed.
            return null;
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // Copying a video takes time; the app names vault files by the clock.
        SystemClock.sleep(5);
        // The id comes from the URI's last segment; an id with no file passes null, and the open
        // fails.
        return ParcelFileDescriptor.open(files.get(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are accepted and reported as one row changed, with nothing stored.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 1 only if a row with that id existed and was removed.
        return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    // MediaStore.createDeleteRequest asks here for the user's confirmation screen.
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Every URI in the request's clip data is recorded; no row is removed here.
        ClipData clip = extras.getParcelable(MediaStore.EXTRA_CLIP_DATA);
        for (int i = 0; i < clip.getItemCount(); i++) {
            deleteRequested.add(clip.getItemAt(i).getUri());
        }
        Bundle result = new Bundle();
        // The returned PendingIntent stands in the place of the confirmation screen that the app
        // launches.
        result.putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(getContext(), 0,
                new Intent("confirm-delete"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }
}
