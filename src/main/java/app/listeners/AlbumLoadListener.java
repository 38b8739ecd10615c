package app.listeners;

import java.util.ArrayList;

public interface AlbumLoadListener {
    void onLoadStarted();

    void onLoadEmpty();

    // The device's videos grouped into app.vault.Folder entries.
    void onLoaded(ArrayList albums);
}
