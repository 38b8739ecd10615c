package res;

import com.lanvozo.lockvideos.R;

// The app's own drawable resources (R.drawable) under the names its screens use.
public final class IntRes {
    public static final int thumbnail_placeholder = R.drawable.thumbnail_placeholder;
}
