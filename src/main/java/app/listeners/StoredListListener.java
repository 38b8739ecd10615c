package app.listeners;

import java.util.ArrayList;

public interface StoredListListener {
    void onLoadStarted();

    void onLoadEmpty();

    // The hidden videos, as app.vault.VideoItem entries.
    void onLoaded(ArrayList videos);
}
