/*
 * Robolectric tests for the settings screen and the screens it opens. Each test builds an
 * activity, taps rows, switches or buttons, and checks the stored values, the started intent, a
 * dialog or a toast. They cover how stored settings appear, the language choice that restarts the
 * main screen, pro-only rows that offer the upgrade to a free user, and the fake passcode, fake
 * crash and hidden icon screens. They also cover the recovery email form, the upgrade screen, the
 * ad banner and SettingsStore itself. Stored preferences and MyApplication.isProVersion are set
 * before the activity they affect is built or clicked.
 */
package com.lanvozo.lockvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.cynebex.HideVideoUtils;
import app.vault.SettingsStore;

import com.lanvozo.lockvideos.app.MyApplication;
import com.lanvozo.lockvideos.view.MySpinner;
import com.lanvozo.lockvideos.view.SlidingTabLayout;

import dialogs.PromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Builds a new settings screen through setup, so it shows whatever is stored at that moment.
     */
    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * The cast fails if the id names a view that is not a Switch.
     */
    private static boolean checked(SettingsActivity activity, int id) {
        return ((Switch) activity.findViewById(id)).isChecked();
    }

    /**
     * Throws NullPointerException when no activity was started, because nextStarted then returns
     * null.
     */
    private static String started() {
        return Screens.nextStarted().getComponent().getClassName();
    }

    @Test
    public void settingsShowTheStoredValuesAndTheRowsOpenTheirScreens() throws Exception {
        // A new store with hide icon on and a fake passcode, plus a stored email preference. With
        // these, the checks below expect the recovery email and PIN switches on and the pattern
        // switch off.
        SettingsStore store = new SettingsStore();
        store.setHideIcon(true);
        store.setFakePasscode("5555");
        store.save(Screens.app());
        HideVideoUtils.savePref("me@example.com", Screens.app(), "email");
        SettingsActivity activity = settings();
        // Opening settings must not start another activity by itself.
        assertNull(Screens.nextStarted());
        assertTrue(checked(activity, R.id.recoverEmailSwitch));
        assertTrue(checked(activity, R.id.pinSwitch));
        assertFalse(checked(activity, R.id.patternSwitch));
        assertEquals("me@example.com", ((TextView) activity.findViewById(R.id.emailText)).getText().toString());

        // Change password reuses the passcode screen with the CHANGE_PASSWORD_ACTION extra, the
        // enum constant's name that PassCodeTest also passes.
        activity.findViewById(R.id.changePasswordItem).performClick();
        Intent change = Screens.nextStarted();
        assertEquals(PassCodeActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("CHANGE_PASSWORD_ACTION", change.getStringExtra("pass_code_action"));
        // The SettingActivity target makes the email screen finish after saving instead of opening
        // the main screen, as the recovery email test checks.
        activity.findViewById(R.id.recoverEmailItem).performClick();
        assertEquals("SettingActivity", Screens.nextStarted().getStringExtra("targetActivity"));
        // Help translate starts an outer intent whose EXTRA_INTENT holds the mail intent. The
        // check reads that mail intent's first recipient.
        activity.findViewById(R.id.helpTranslateItem).performClick();
        Intent email = Screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("translate@support.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingALanguageEvenTheSameOneSavesItAndRestartsTheMainScreenInIt() throws Exception {
        // The permissions are granted so the main screen that the language change starts can be
        // built further down.
        shadowOf(Screens.app()).grantPermissions(MainActivityTest.PERMISSIONS);
        HideVideoUtils.savePref("en", Screens.app(), "language");
        SettingsActivity activity = settings();
        MySpinner spinner = activity.findViewById(R.id.languageSpinner);
        // Position 1 is the stored en. setSelection(2) runs the listener at once, which stores vi
        // before the next line reads it.
        assertEquals(1, spinner.getSelectedItemPosition());
        spinner.setSelection(2);
        assertEquals("vi", HideVideoUtils.getStringPref("language", activity));
        Intent main = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so the restarted main screen replaces
        // the old task, and the settings screen also finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(activity.isFinishing());
        // Building the started intent shows the second tab title in the newly chosen language, so
        // the saved language applies on restart.
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) Screens.start(main).findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("Video ri\u00eang t\u01b0", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Choosing the language that is already stored still restarts the main screen.
        SettingsActivity again = settings();
        ((MySpinner) again.findViewById(R.id.languageSpinner)).setSelection(2);
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void proRowsOfferTheUpgradeToAFreeUserAndOpenForPro() {
        // For a free user, each pro row opens a PromptDialog instead of its screen. Its positive
        // button leads to the upgrade screen only after the main looper is idled.
        SettingsActivity activity = settings();
        for (int row : new int[]{R.id.fakePasscodeItem, R.id.fakeCrashItem, R.id.hideAppIconItem}) {
            activity.findViewById(row).performClick();
            assertNull(Screens.nextStarted());
            ((PromptDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.idle();
            assertEquals(UpgradeProActivity.class.getName(), started());
        }
        // Flipping the flag on the screen that is already built is enough, because the rows read
        // it on each click and not during setup.
        MyApplication.isProVersion = true;
        activity.findViewById(R.id.fakePasscodeItem).performClick();
        assertEquals(FakePasscodeActivity.class.getName(), started());
        activity.findViewById(R.id.fakeCrashItem).performClick();
        assertEquals(FakeCrashSettingsActivity.class.getName(), started());
        activity.findViewById(R.id.hideAppIconItem).performClick();
        assertEquals(HideAppIconActivity.class.getName(), started());
    }

    @Test
    public void proScreensSaveTheirSettings() {
        // Saving the fake passcode stores it in SettingsStore and closes the screen.
        FakePasscodeActivity fake = Robolectric.buildActivity(FakePasscodeActivity.class).setup().get();
        ((EditText) fake.findViewById(R.id.fakePasscodeInput)).setText("7777");
        fake.findViewById(R.id.fakePasscodeSave).performClick();
        assertEquals("7777", SettingsStore.load(fake).getFakePasscode());
        assertTrue(fake.isFinishing());

        // Both switch screens use the settingSwitch id and save as soon as the switch flips, with
        // no save button.
        FakeCrashSettingsActivity crash = Robolectric.buildActivity(FakeCrashSettingsActivity.class).setup().get();
        ((Switch) crash.findViewById(R.id.settingSwitch)).setChecked(true);
        assertTrue(SettingsStore.load(crash).isFakeCrash());

        HideAppIconActivity hide = Robolectric.buildActivity(HideAppIconActivity.class).setup().get();
        ((Switch) hide.findViewById(R.id.settingSwitch)).setChecked(true);
        assertTrue(SettingsStore.load(hide).isHideIcon());
        // Hiding the icon disables the SplashActivity component. Unchecking sets it explicitly
        // enabled rather than back to the default state.
        ComponentName launcher = new ComponentName(hide, SplashActivity.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, hide.getPackageManager().getComponentEnabledSetting(launcher));
        ((Switch) hide.findViewById(R.id.settingSwitch)).setChecked(false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, hide.getPackageManager().getComponentEnabledSetting(launcher));

        // An empty fake passcode is saved as empty, not refused.
        fake = Robolectric.buildActivity(FakePasscodeActivity.class).setup().get();
        ((EditText) fake.findViewById(R.id.fakePasscodeInput)).setText("");
        fake.findViewById(R.id.fakePasscodeSave).performClick();
        assertEquals("", SettingsStore.load(fake).getFakePasscode());
    }

    @Test
    public void recoveryEmailTakesTheAccountAndSavesOnlyAValidOne() {
        // The email field is prefilled from the account added to the device here.
        shadowOf(AccountManager.get(Screens.app())).addAccount(new Account("owner@example.com", "com.example"));
        SetupRecoverEmailAcitivity activity = Robolectric.buildActivity(SetupRecoverEmailAcitivity.class).setup().get();
        EditText input = activity.findViewById(R.id.emailInput);
        assertEquals("owner@example.com", input.getText().toString());
        // An invalid address puts the invalid_email error on the field, saves nothing and keeps
        // the screen open.
        input.setText("not an email");
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals(activity.getString(R.string.invalid_email), input.getError().toString());
        assertEquals("", HideVideoUtils.getStringPref("email", activity));
        assertFalse(activity.isFinishing());

        // A valid address is saved and, with no targetActivity extra, the main screen opens.
        input.setText("me@example.com");
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals("me@example.com", HideVideoUtils.getStringPref("email", activity));
        assertEquals(MainActivity.class.getName(), started());

        // Opened from settings, the form is prefilled with the saved address, and saving only
        // finishes the screen.
        SetupRecoverEmailAcitivity fromSettings = Robolectric.buildActivity(SetupRecoverEmailAcitivity.class,
                new Intent().putExtra("targetActivity", "SettingActivity")).setup().get();
        assertEquals("me@example.com", ((EditText) fromSettings.findViewById(R.id.emailInput)).getText().toString());
        fromSettings.findViewById(R.id.saveButton).performClick();
        assertTrue(fromSettings.isFinishing());
        assertNull(Screens.nextStarted());
    }

    @Test
    public void upgradeListsTheFeaturesAndTheUnpaidBuyLeavesTheAppFree() {
        // Seven feature rows, each with a title, a note, and marks for the free and pro versions.
        // The third feature is marked yes for free.
        UpgradeProActivity upgrade = Robolectric.buildActivity(UpgradeProActivity.class).setup().get();
        ListView features = upgrade.findViewById(R.id.featureList);
        assertEquals(7, features.getAdapter().getCount());
        View third = features.getAdapter().getView(2, null, features);
        assertEquals(upgrade.getString(R.string.third_feature), ((TextView) third.findViewById(R.id.featureTitle)).getText().toString());
        assertEquals(upgrade.getString(R.string.third_feature_note), ((TextView) third.findViewById(R.id.featureNote)).getText().toString());
        assertEquals(upgrade.getString(R.string.mark_yes), ((TextView) third.findViewById(R.id.freeMark)).getText().toString());
        // The fourth feature is pro only: marked no for free and yes for pro.
        View fourth = features.getAdapter().getView(3, null, features);
        assertEquals(upgrade.getString(R.string.mark_no), ((TextView) fourth.findViewById(R.id.freeMark)).getText().toString());
        assertEquals(upgrade.getString(R.string.mark_yes), ((TextView) fourth.findViewById(R.id.proMark)).getText().toString());

        // A buy that is not paid leaves the user on the free version and shows the purchase_unpaid
        // toast.
        upgrade.findViewById(R.id.buyButton).performClick();
        assertFalse(MyApplication.isProVersion);
        assertEquals(upgrade.getString(R.string.purchase_unpaid), ShadowToast.getTextOfLatestToast());
        upgrade.findViewById(R.id.closeButton).performClick();
        assertTrue(upgrade.isFinishing());

        // For a pro user, the buy and close buttons are gone and the label shows the pro text.
        MyApplication.isProVersion = true;
        UpgradeProActivity pro = Robolectric.buildActivity(UpgradeProActivity.class).setup().get();
        assertEquals(View.GONE, pro.findViewById(R.id.buyButton).getVisibility());
        assertEquals(View.GONE, pro.findViewById(R.id.closeButton).getVisibility());
        assertEquals(pro.getString(R.string.pro_version_text), ((TextView) pro.findViewById(R.id.proLabel)).getText().toString());
    }

    @Test
    public void theAdBannerShowsOnlyForAFreeUserWithANetwork() {
        SettingsActivity free = settings();
        assertEquals(View.VISIBLE, free.findViewById(R.id.adContainer).getVisibility());
        // The ad view is 50 dp tall. At density 1.5, for example, Math.round gives 75 px, and the
        // delta of 1 allows for rounding in the layout.
        int expected = Math.round(50 * free.getResources().getDisplayMetrics().density);
        assertEquals(expected, free.findViewById(R.id.adView).getLayoutParams().height, 1);

        // A pro user gets no banner.
        MyApplication.isProVersion = true;
        assertEquals(View.GONE, settings().findViewById(R.id.adContainer).getVisibility());

        MyApplication.isProVersion = false;
        ConnectivityManager connectivity = (ConnectivityManager) Screens.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI. With both marked
        // disconnected, a free user gets no banner either.
        for (int type = 0; type <= 1; type++) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertEquals(View.GONE, settings().findViewById(R.id.adContainer).getVisibility());
    }

    @Test
    public void settingsStoreSavesAndLoadsAndHidingTheIconClearsTheFakePasscode() throws Exception {
        // Saving and loading keeps the fake passcode and fake crash, and hide icon stays off by
        // default.
        SettingsStore store = new SettingsStore();
        store.setFakePasscode("1111");
        store.setFakeCrash(true);
        store.save(Screens.app());
        SettingsStore loaded = SettingsStore.load(Screens.app());
        assertEquals("1111", loaded.getFakePasscode());
        assertTrue(loaded.isFakeCrash());
        assertFalse(loaded.isHideIcon());

        // Turning hide icon on empties the fake passcode at once.
        loaded.setHideIcon(true);
        assertEquals("", loaded.getFakePasscode());
        // By this point, a non-empty backup exists under the app's files directory, and nothing
        // was written to external storage.
        File backup = new File(Screens.app().getFilesDir(), "hide_videos_backup_no_delete/lockvideos.backup");
        assertTrue(backup.length() > 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "hide_videos_backup_no_delete").exists());

        // Unparseable text under the Settings key loads as defaults instead of throwing, so fake
        // crash reads false.
        HideVideoUtils.savePref("{broken", Screens.app(), "Settings");
        assertFalse(SettingsStore.load(Screens.app()).isFakeCrash());
    }
}
