package app.cynebex;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import listener.ImageLoadListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a frame of a video file in an image view. The frame is read on a worker thread; the view
 * and the listener are served on the main thread.
 */
public class ThumbnailLoader {
    private static ThumbnailLoader instance;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader();
        }
        return instance;
    }

    /**
     * Takes the frame at frameTimeMs, the nearest sync frame when closestSync is set, else the
     * nearest frame.
     */
    public void display(final String path, final ImageView imageView, final ImageLoadListener listener,
                        final int frameTimeMs, final boolean closestSync) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = null;
                // Closing releases the retriever on failure too.
                try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                    retriever.setDataSource(path);
                    frame = retriever.getFrameAtTime(frameTimeMs * 1000L, closestSync
                            ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = frame;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            listener.onLoadFailed();
                        } else {
                            imageView.setImageBitmap(loaded);
                            listener.onLoadFinished(true);
                        }
                    }
                });
            }
        });
    }
}
