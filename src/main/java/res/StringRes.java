package res;

import com.lanvozo.lockvideos.R;

// The app's own string resources (R.string) under the names its screens use.
public final class StringRes {
    public static final int cancel = R.string.cancel;
    public static final int confirm_message = R.string.confirm_message;
    public static final int confirm_title = R.string.confirm_title;
    public static final int deleted_message = R.string.deleted_message;
    public static final int fifthFeature = R.string.fifth_feature;
    public static final int firstFeature = R.string.first_feature;
    public static final int fourthFeature = R.string.fourth_feature;
    public static final int interstitial_unit_id = R.string.interstitial_unit_id;
    public static final int invalidEmail = R.string.invalid_email;
    public static final int ok = R.string.ok;
    public static final int proFeatureMessage = R.string.pro_feature_message;
    public static final int proFeatureNote = R.string.pro_feature_note;
    public static final int purchaseUnpaid = R.string.purchase_unpaid;
    public static final int proVersionText = R.string.pro_version_text;
    public static final int secondFeature = R.string.second_feature;
    public static final int seventhFeature = R.string.seventh_feature;
    public static final int seventhFeatureNote = R.string.seventh_feature_note;
    public static final int sixthFeature = R.string.sixth_feature;
    public static final int storage_error = R.string.storage_error;
    public static final int thirdFeature = R.string.third_feature;
    public static final int thirdFeatureNote = R.string.third_feature_note;
    public static final int unlock_complete = R.string.unlock_complete;
    public static final int upgradeToPro = R.string.upgrade_to_pro;
}
