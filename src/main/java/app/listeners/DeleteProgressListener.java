package app.listeners;

/**
 * Progress of a batch that hides or restores videos, one item after another.
 */
public interface DeleteProgressListener {
    // An item was moved: its new path (null when restored) and its mime type.
    void onFileMoved(String path, String mimeType);

    // The batch has ended.
    void onFinished();

    // An item failed with the given error code.
    default void onError(int code) {
    }

    default void onProgress(int progress) {
    }
}
