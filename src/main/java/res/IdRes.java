package res;

import com.lanvozo.lockvideos.R;

// The app's own id resources (R.id) under the names its screens use.
public final class IdRes {
    public static final int accountSpinner = R.id.accountSpinner;
    public static final int adContainer = R.id.adContainer;
    public static final int adView = R.id.adView;
    public static final int ad_container = R.id.adContainer;
    public static final int ad_view = R.id.adView;
    public static final int backButton = R.id.backButton;
    public static final int btn_info = R.id.btn_info;
    public static final int btn_play = R.id.btn_play;
    public static final int btn_share = R.id.btn_share;
    public static final int btn_unlock = R.id.btn_unlock;
    public static final int buyButton = R.id.buyButton;
    public static final int cancelButton = R.id.cancelButton;
    public static final int changePasswordItem = R.id.changePasswordItem;
    public static final int closeButton = R.id.closeButton;
    public static final int emailInput = R.id.emailInput;
    public static final int emailText = R.id.emailText;
    public static final int fakeCrashItem = R.id.fakeCrashItem;
    public static final int fakePasscodeItem = R.id.fakePasscodeItem;
    public static final int featureList = R.id.featureList;
    public static final int frame_overlay = R.id.frame_overlay;
    public static final int helpTranslateItem = R.id.helpTranslateItem;
    public static final int hideAppIconItem = R.id.hideAppIconItem;
    public static final int img_thumbnail = R.id.img_thumbnail;
    public static final int languageItem = R.id.languageItem;
    public static final int languageSpinner = R.id.languageSpinner;
    public static final int patternSwitch = R.id.patternSwitch;
    public static final int pinSwitch = R.id.pinSwitch;
    public static final int proLabel = R.id.proLabel;
    public static final int recoverEmailItem = R.id.recoverEmailItem;
    public static final int recoverEmailSwitch = R.id.recoverEmailSwitch;
    public static final int saveButton = R.id.saveButton;
    public static final int tv_size = R.id.tv_size;
    public static final int tv_title = R.id.tv_title;
    public static final int video_container = R.id.video_container;
    public static final int video_view = R.id.video_view;
}
