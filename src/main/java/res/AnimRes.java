package res;

import com.lanvozo.lockvideos.R;

// The app's own anim resources (R.anim) under the names its screens use.
public final class AnimRes {
    public static final int openEnter = R.anim.activity_enter;
    public static final int openExit = R.anim.activity_exit;
    public static final int closeEnter = R.anim.activity_enter;
    public static final int closeExit = R.anim.activity_exit;
    public static final int open_enter = R.anim.activity_enter;
    public static final int open_exit = R.anim.activity_exit;
    public static final int close_enter = R.anim.activity_enter;
    public static final int close_exit = R.anim.activity_exit;
}
