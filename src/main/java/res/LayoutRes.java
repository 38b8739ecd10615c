package res;

import com.lanvozo.lockvideos.R;

// The app's own layout resources (R.layout) under the names its screens use.
public final class LayoutRes {
    public static final int activitySettings = R.layout.activity_settings;
    public static final int activitySetupRecoverEmail = R.layout.activity_setup_recover_email;
    public static final int activityUpgradePro = R.layout.activity_upgrade_pro;
    public static final int activity_video_detail = R.layout.activity_video_detail;
    public static final int activity_video_player = R.layout.activity_video_player;
    public static final int spinnerDropdownItem = R.layout.spinner_dropdown_item;
    public static final int spinnerItem = R.layout.spinner_item;
}
