package com.lanvozo.lockvideos;

// The app's own string resources (R.string) under the names the private-videos tab uses.
public final class StringRes {
    public static final int select = R.string.select;
    public static final int cancel = R.string.cancel;
    public static final int hint = R.string.hint;
    public static final int deleting = R.string.deleting;
    public static final int ok = R.string.ok;
    public static final int progress = R.string.progress;
    public static final int network = R.string.network;
    public static final int hiddenTitle = R.string.hidden_title;
    public static final int hiddenMessage = R.string.hidden_message;
}
