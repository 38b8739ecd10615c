/*
 * Loads the device's videos from the MediaStore, either grouped by parent directory name or
 * filtered to one such directory, loads the app's own stored video records, and moves videos into
 * or out of that store. MediaStore loads query the cursor on the calling thread, walk it on a new
 * worker thread and post results through handler. The last album, folder and stored listeners and
 * the last folder name live in fields, so each reload method repeats the latest load; before any
 * load, the reloads report to no listener. processItems, unlockVideos and deleteVideo change the
 * stored set and then trigger reloads.
 */
package app.video;

import app.cynebex.HideVideoUtils;
import app.listeners.AlbumLoadListener;
import app.listeners.DeleteProgressListener;
import app.listeners.FolderListListener;
import app.listeners.StoredListListener;
import app.vault.Folder;
import app.vault.VideoItem;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class VideoLibrary {
    /**
     * Created lazily by getInstance and then returned to every later caller.
     */
    public static VideoLibrary instance;
    /**
     * The Context from the one construction, used for content queries and for the stored-record
     * calls made on worker threads.
     */
    private Context context;
    private AlbumLoadListener videoListener;
    private String folderName;
    private StoredListListener storedListener;
    private FolderListListener folderListener;
    /**
     * Built with the no-argument Handler constructor, so runnables posted here run on the Looper
     * of the thread that constructed this object, and that thread must have a Looper.
     */
    private Handler handler=new Handler();
    /**
     * Passed to each hide call, and chooses whether processItems ends with a full refresh or only
     * a media scan request.
     */
    boolean autoRefresh=true;
    boolean busy=false;
    boolean cancelled=false;

    public VideoLibrary(Context context) {
        this.context=context;
    }

    /**
     * The first call's context is kept and later contexts are ignored; the first caller's thread
     * also becomes the handler's thread.
     */
    public static VideoLibrary getInstance(Context context)
    {
        if(instance==null)
        {
            instance=new VideoLibrary(context);

        }
        return instance;
    }

    /**
     * Returns false without touching anything when the item has no path. Otherwise it deletes the
     * file, drops the stored record and starts an asynchronous reload of the stored list,
     * returning true once these steps have run.
     */
    public boolean deleteVideo(VideoItem videoItem) {
        String sourcePath=videoItem.getFilePath();
        if(sourcePath==null||sourcePath.equals(""))return false;
        HideVideoUtils.deleteFile(sourcePath);
        VideoItem.removeVideo(context,videoItem);
        reloadStored();
        return true;
    }


    /**
     * Reads the duration metadata, a millisecond count as a string, straight from the file at the
     * given path. Any failure in opening or reading yields "0", and the retriever is released in
     * finally on both paths, including after the return in catch. When the file opens but has no
     * duration entry, extractMetadata can return null, which is passed through.
     */
    public String extractDuration(String musicPath) {
        String mDuration="0";
        MediaMetadataRetriever metaDataRetriever=new MediaMetadataRetriever();
        try {
            metaDataRetriever.setDataSource(musicPath);
            mDuration=metaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        } catch (Exception e) {
           return mDuration=("0");
        } finally {
            try {
                metaDataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mDuration;

    }

    /**
     * Runs on a new thread: each item is hidden with a wrapping listener and then saved with
     * addVideo. After the loop, either all lists are refreshed or a media scan is requested.
     * itemsList must hold only VideoItem elements, or the cast fails while iterating.
     */
    public void processItems(final ArrayList itemsList, final String destinationPath, final Activity activity, final DeleteProgressListener listener) {

        Thread thread = new Thread()
        {
            @Override
            public void run() {
                autoRefresh=true;
                for (VideoItem item:(ArrayList <VideoItem>)itemsList) {

                    // The wrapper forwards move, error and progress callbacks but swallows the
                    // per-item onFinished, so the caller's onFinished fires once, after the whole
                    // list.
                    item.hide(context,activity,autoRefresh,new DeleteProgressListener() {
                        @Override
                        public void onFileMoved(String path, String mimeType) {
                            listener.onFileMoved(path,mimeType);
                            // The moved path replaces the item's path, and its mime type is stored.
                            item.setFilePath(path);
                            item.setMimeType(mimeType);
                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onError(int code) {
                            listener.onError(code);
                        }

                        @Override
                        public void onProgress(int progress) {
                            listener.onProgress(progress);
                        }
                    });

                    // Saved right after hide returns for this item, so the record carries whatever
                    // path and mime type onFileMoved has set by then.
                    VideoItem.addVideo(context,item);



                }
                // refreshAll posts full reloads to handler, while the else branch only asks for a
                // media scan and leaves the lists as they are.
                if (autoRefresh) {
                    refreshAll();
                } else {
                    HideVideoUtils.notifyMediaScan(context);
                }
                // Called on the worker thread, not through handler, so a listener that touches
                // views must switch threads itself.
                if(listener!=null)listener.onFinished();

               super.run();

            }
        };
        thread.start();
    }


    /**
     * Repeats the album load for the listener kept by loadAll, grouping every external video by
     * the name of its parent directory.
     */
    public void reloadAll() {
        if (videoListener != null) videoListener.onLoadStarted();
        final ArrayList<Folder> items = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        String selection = null;
        String[] projection = new String[]{MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media._ID};
        String[] selectionArgs = null;
        String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
        // Queried on the calling thread; only the walk over rows runs on the worker thread.
        // Columns are read by position in projection order: 0 display name, 1 file path, 2
        // duration, 3 id.
        Cursor results = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (results != null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    if (results.moveToFirst()) {

                        do {
                            // If the id column cannot be read, the id stays 0 and the content Uri
                            // ends in /0.
                            long id = 0;
                            try {

                                int idcolumn = results.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                                id = results.getLong(idcolumn);
                            } catch (Exception e) {
                            }

                            Uri contentUri = ContentUris.withAppendedId(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                            // fall back to reading the file when the store has no duration
                            String duration;
                            // Null, empty and the literal text "null" all count as missing. For
                            // example, a row with DURATION null and path /sdcard/Movies/a.mp4 gets
                            // extractDuration of that path, or "0" if the file can't be read.
                            duration=(results.getString(2) != null && !results.getString(2).equals("") && !results.getString(2).equals("null") ? results.getString(2) : extractDuration(results.getString(1)));
                            // Groups by the last directory name only, so /a/Camera/x.mp4 and
                            // /b/Camera/y.mp4 both land in folder Camera.
                            String folderName=new File(results.getString(1)).getParentFile().getName();
                            Folder folder =new Folder(folderName);
                            // The hasFolder check keeps a folder name from being added to items
                            // twice.
                            if(!Folder.hasFolder(items,folderName))
                            {
                                items.add(folder);
                            }
                            VideoItem item = new VideoItem(results.getString(0), results.getString(1), duration, contentUri);
                            item.setFolder(folderName);
                            Folder.addToFolder(items,item);
                        } while (results.moveToNext());
                    }
                    else
                    {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoListener != null) videoListener.onLoadEmpty();
                            }
                        });
                    }
                    // The empty branch above does not return, so for an empty cursor this close
                    // and the onLoaded post with an empty list also run after onLoadEmpty.
                    results.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (videoListener != null) videoListener.onLoaded(items);
                        }
                    });


                }
            };
            thread.start();
        } else {
            // A null cursor reports empty at once on the calling thread, without going through
            // handler.
            if (videoListener != null) videoListener.onLoadEmpty();
        }

    }



    /**
     * Stores listener as the album listener so that reloadAll and refreshAll report to it, then
     * loads in the same way as reloadAll. onLoadStarted runs on the calling thread.
     */
    public void loadAll(AlbumLoadListener listener) {
        videoListener = listener;
        if (listener != null) listener.onLoadStarted();
        final ArrayList<Folder> items = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        String selection = null;
        String[] projection = new String[]{MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media._ID};
        String[] selectionArgs = null;
        String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
        Cursor results = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (results != null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    if (results.moveToFirst()) {

                        do {
                            long id = 0;
                            try {

                                int idcolumn = results.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                                id = results.getLong(idcolumn);
                            } catch (Exception e) {
                            }

                            Uri contentUri = ContentUris.withAppendedId(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                            // A new Folder is created only when this parent directory name is not
                            // yet in items.
                            String folderName=new File(results.getString(1)).getParentFile().getName();
                            if(!Folder.hasFolder(items,folderName))
                            {
                                Folder folder =new Folder(folderName);
                                items.add(folder);
                            }
                            // fall back to reading the file when the store has no duration
                            String duration;
                            duration=(results.getString(2) != null && !results.getString(2).equals("") && !results.getString(2).equals("null") ? results.getString(2) : extractDuration(results.getString(1)));
                            // Logs every column of each row at verbose level under tag debug.
                            for (int i=0;i<results.getColumnCount();i++)
                            {
                                Log.v("debug","cc = "+i+" :"+ results.getString(i));
                            }
                            VideoItem item = new VideoItem(results.getString(0), results.getString(1), duration, contentUri);
                            item.setFolder(folderName);
                            Folder.addToFolder(items,item);
                        } while (results.moveToNext());
                        // The cursor is closed in each branch. Unlike reloadAll, an empty cursor
                        // here posts only onLoadEmpty, with no onLoaded call.
                        results.close();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoListener != null) videoListener.onLoaded(items);

                            }
                        });

                    } else {
                        results.close();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoListener != null) videoListener.onLoadEmpty();
                            }
                        });
                    }


                }
            };

            thread.start();
        } else {
            if (listener != null) listener.onLoadEmpty();
        }
    }


    /**
     * Repeats the folder load with the folderName and folderListener kept by the last loadFolder
     * call. The field is read on each row, so a loadFolder call during the scan changes the filter
     * for the remaining rows. If no folder was ever set, equals with null never matches and
     * onLoaded receives an empty list.
     */
    public void reloadFolder() {
        if (folderListener != null) folderListener.onLoadStarted();
        final ArrayList<VideoItem> items = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        String selection = null;
        String[] projection = new String[]{MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media._ID};
        String[] selectionArgs = null;
        String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
        Cursor results = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (results != null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // An empty cursor posts onLoadEmpty and then onLoaded with an empty list; a
                    // cursor with rows but no match posts only onLoaded with an empty list.
                    if (results.moveToFirst()) {
                        do {
                            // Matches on the parent directory name alone, the same key the album
                            // grouping uses. Items built here get no setFolder call.
                            String folder=new File(results.getString(1)).getParentFile().getName();
                            if(folder.equals(folderName))
                            {
                                long id = 0;
                                try {

                                    int idcolumn = results.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                                    id = results.getLong(idcolumn);
                                } catch (Exception e) {
                                }

                                Uri contentUri = ContentUris.withAppendedId(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                                String duration;
                                duration=(results.getString(2) != null && !results.getString(2).equals("") && !results.getString(2).equals("null") ? results.getString(2) : extractDuration(results.getString(1)));
                                VideoItem item = new VideoItem(results.getString(0), results.getString(1), duration, contentUri);
                                items.add(item);
                            }

                        } while (results.moveToNext());
                    }
                    else
                    {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (folderListener != null) folderListener.onLoadEmpty();
                            }
                        });
                    }
                    results.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (folderListener != null) folderListener.onLoaded(items);
                        }
                    });


                }
            };
            thread.start();
        } else {
            if (folderListener != null) folderListener.onLoadEmpty();
        }
    }

    /**
     * Stores the folder name and listener for later reloads, then lists the videos whose parent
     * directory has that name, in display-name order.
     */
    public void loadFolder(FolderListListener listener, String folderName) {
        this.folderName = folderName;
        folderListener = listener;
        if (listener != null) listener.onLoadStarted();
        final ArrayList<VideoItem> items = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        String selection = null;
        String[] projection = new String[]{MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media._ID};
        String[] selectionArgs = null;
        String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
        Cursor results = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (results != null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    if (results.moveToFirst()) {
                        do {
                            String folder=new File(results.getString(1)).getParentFile().getName();
                            // Reads the parameter, so a later loadFolder call leaves this load's
                            // filter as it is.
                            if(folder.equals(folderName))
                            {
                                long id = 0;
                                try {

                                    int idcolumn = results.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                                    id = results.getLong(idcolumn);
                                } catch (Exception e) {
                                }

                                Uri contentUri = ContentUris.withAppendedId(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                                String duration;
                                duration=(results.getString(2) != null && !results.getString(2).equals("") && !results.getString(2).equals("null") ? results.getString(2) : extractDuration(results.getString(1)));
                                VideoItem item = new VideoItem(results.getString(0), results.getString(1), duration, contentUri);
                                items.add(item);
                            }

                        } while (results.moveToNext());
                    }
                    else
                    {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (folderListener != null) folderListener.onLoadEmpty();
                            }
                        });
                    }
                    results.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (folderListener != null) folderListener.onLoaded(items);
                        }
                    });

                }
            };
            thread.start();
        } else {
            // A null cursor reports empty at once on the calling thread.
            if (folderListener != null) folderListener.onLoadEmpty();
        }
    }

    /**
     * Reloads the app's stored records for storedListener on a worker thread. A null result posts
     * onLoadEmpty; any non-null list, even an empty one, goes to onLoaded.
     */
    public void reloadStored() {
        if (storedListener != null) storedListener.onLoadStarted();
        final ArrayList<VideoItem> items=new ArrayList<>();
        Thread thread = new Thread()
        {
            @Override
            public void run() {
                ArrayList<VideoItem> videoArrayList= VideoItem.loadVideos(context);
                if(videoArrayList==null)
                {
                    if (storedListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                storedListener.onLoadEmpty();
                            }
                        });

                    }
                    return;

                }
                else
                {
                    if (storedListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                storedListener.onLoaded(videoArrayList);
                            }
                        });

                    }
                }

            }
        };
        thread.start();
    }

    /**
     * Stores listener and then loads in the same way as reloadStored. The lock covers only the
     * field write, the start callback and the thread start, not the load itself.
     */
    public synchronized void loadStored(StoredListListener listener) {
        storedListener = listener;
        if (listener != null) listener.onLoadStarted();
        Thread thread = new Thread()
        {
            @Override
            public void run() {
                ArrayList<VideoItem> videoArrayList= VideoItem.loadVideos(context);
                if(videoArrayList==null)
                {
                    if (storedListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                storedListener.onLoadEmpty();
                            }
                        });

                    }
                    return;

                }
                else
                {
                    if (storedListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                storedListener.onLoaded(videoArrayList);
                            }
                        });

                    }
                }


            }
        };
        thread.start();
    }

    /**
     * Sets the stored listener without loading, so the next reloadStored, such as the one
     * deleteVideo starts, reports to it.
     */
    public void setStoredListener(StoredListListener listener) {
        this.storedListener = listener;
    }

    // reloads folder, album and stored lists on the handler's thread
    public void refreshAll() {
        // Each reload queries its cursor on the handler's thread and finishes on its own worker,
        // so the three results can arrive in any order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                reloadFolder();
                reloadAll();
                reloadStored();
            }
        });

    }

    /**
     * Runs on a new thread. Each item's stored record is removed, and the path that removeVideo
     * returns becomes the source path for restore; items whose returned path is null or empty are
     * skipped. The list must hold only VideoItem elements.
     */
    public void unlockVideos(final ArrayList list, final DeleteProgressListener listener)
    {
        Thread thread = new Thread()
        {
            @Override
            public void run() {
                for (VideoItem videoItem:(ArrayList <VideoItem>) list)
                {
                    String path= VideoItem.removeVideo(context,videoItem);
                    if(path==null||path.equals(""))
                    {

                    }
                    else
                    {
                        videoItem.setSourcePath(path);
                        // Restore gets the caller's listener directly, not a wrapper, so whatever
                        // callbacks restore makes reach the caller unfiltered, unlike in
                        // processItems.
                        videoItem.restore(context,true,listener);
                    }

                }
                // refreshAll only posts the reloads, so the onFinished below can run before the
                // refreshed lists arrive.
                refreshAll();

                if(listener!=null)listener.onFinished();

                super.run();
            }
        };
        thread.start();


    }

}
