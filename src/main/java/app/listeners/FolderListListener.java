package app.listeners;

import java.util.ArrayList;

public interface FolderListListener {
    void onLoadStarted();

    void onLoadEmpty();

    // The device's videos of one folder, as app.vault.VideoItem entries.
    void onLoaded(ArrayList videos);
}
