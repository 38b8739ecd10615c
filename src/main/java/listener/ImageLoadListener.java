/*
 * Callbacks reporting whether an image load failed, finished or was cancelled.
 */
package listener;

public interface ImageLoadListener {
    void onLoadFailed();

    void onLoadFinished(boolean loaded);

    void onLoadCancelled();
}
