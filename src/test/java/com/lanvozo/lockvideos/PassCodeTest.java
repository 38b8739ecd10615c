/*
 * Robolectric tests drive the passcode screen as a user would: each check types a code, taps OK,
 * then reads the error text, the stored passcode or the next activity the app asked to start. They
 * cover first-run setup with a confirming second entry, unlocking with the real or the fake
 * passcode, changing the passcode, the splash screen's choice between the passcode and fake crash
 * screens, the fake crash screen's two exits, and getting the passcode back when the application
 * is created after a fresh install. Each test writes the stored settings through HideVideoUtils or
 * SettingsStore before it builds the activity that reads them.
 */
package com.lanvozo.lockvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.cynebex.HideVideoUtils;
import app.vault.SettingsStore;

import com.lanvozo.lockvideos.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassCodeTest {
    /**
     * One call is one submission. The assertions that follow read the outcome at once, without
     * idling the looper.
     */
    private static void enter(PassCodeActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.passcodeInput)).setText(code);
        activity.findViewById(R.id.passcodeOk).performClick();
    }

    private static String error(PassCodeActivity activity) {
        return ((TextView) activity.findViewById(R.id.passcodeError)).getText().toString();
    }

    /**
     * Runs the screen through setup with the given intent. An empty intent carries no
     * pass_code_action extra, which gives the unlock or first-run behaviour.
     */
    private static PassCodeActivity passCodeScreen(Intent intent) {
        return Robolectric.buildActivity(PassCodeActivity.class, intent).setup().get();
    }

    /**
     * Loads the stored settings, changes only these two fields and saves them back, so any other
     * stored setting is kept.
     */
    private static void storeFakeCrashAndFakePasscode(boolean fakeCrash, String fakePasscode) throws Exception {
        SettingsStore store = SettingsStore.load(Screens.app());
        store.setFakeCrash(fakeCrash);
        store.setFakePasscode(fakePasscode);
        store.save(Screens.app());
    }

    /**
     * With only a passcode set, the splash opens the passcode screen. Once fake crash is on, with
     * the fake passcode left empty, the next splash opens the fake crash screen instead.
     */
    @Test
    public void splashOpensFakeCrashOnlyWithAPasscodeAndFakeCrashOn() throws Exception {
        HideVideoUtils.setPassCode(Screens.app(), "1234");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.follow(PassCodeActivity.class);

        storeFakeCrashAndFakePasscode(true, "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.follow(FakeCrashActivity.class);
    }

    @Test
    public void firstRunRejectsEmptyAndMismatchThenSavesAndAsksForTheRecoveryEmail() throws Exception {
        PassCodeActivity activity = passCodeScreen(new Intent());
        // An empty entry is refused before any confirming step.
        enter(activity, "");
        assertEquals(activity.getString(R.string.passcode_empty), error(activity));
        // The first entry is taken as the new code and the second must match it. Here 1234 then
        // 9999 fails, so nothing is saved and nothing starts.
        enter(activity, "1234");
        enter(activity, "9999");
        assertEquals(activity.getString(R.string.passcode_mismatch), error(activity));
        assertEquals("", HideVideoUtils.getPassCode(activity));
        assertNull(Screens.nextStarted());

        // Two matching entries after the mismatch save the code and finish the screen. They also
        // open the recovery email setup without a targetActivity extra, which sends that screen on
        // to the main screen afterwards.
        enter(activity, "1234");
        enter(activity, "1234");
        assertEquals("1234", HideVideoUtils.getPassCode(activity));
        assertTrue(activity.isFinishing());
        SetupRecoverEmailAcitivity email = Screens.follow(SetupRecoverEmailAcitivity.class);
        assertNull(email.getIntent().getStringExtra("targetActivity"));
    }

    @Test
    public void storedPasscodeOpensTheMainScreenAndTheFakeOneSkipsThePrivateList() throws Exception {
        // The real code is 1234 and the fake one is 5555. A wrong code only shows the error and
        // leaves the screen open.
        HideVideoUtils.setPassCode(Screens.app(), "1234");
        storeFakeCrashAndFakePasscode(false, "5555");
        PassCodeActivity activity = passCodeScreen(new Intent());
        enter(activity, "0000");
        assertEquals(activity.getString(R.string.passcode_wrong), error(activity));
        assertFalse(activity.isFinishing());
        assertNull(Screens.nextStarted());

        // The fake passcode also opens the main screen, but it sets MyApplication.skipLoad. A
        // fresh screen given the real code clears the flag again.
        enter(activity, "5555");
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(MyApplication.skipLoad);

        enter(passCodeScreen(new Intent()), "1234");
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertFalse(MyApplication.skipLoad);
    }

    @Test
    public void changingThePasscodeAsksForTheCurrentOneFirst() {
        // With the change action, the current code must be entered first: 1111 is refused and 1234
        // accepted. The new code is then entered twice. Saving finishes the screen and, unlike
        // first run, starts nothing.
        HideVideoUtils.setPassCode(Screens.app(), "1234");
        PassCodeActivity activity = passCodeScreen(new Intent().putExtra("pass_code_action",
                PassCodeActivity.PassCodeAction.CHANGE_PASSWORD_ACTION.toString()));
        enter(activity, "1111");
        assertEquals(activity.getString(R.string.passcode_wrong), error(activity));
        enter(activity, "1234");
        enter(activity, "4321");
        enter(activity, "4321");
        assertEquals("4321", HideVideoUtils.getPassCode(activity));
        assertTrue(activity.isFinishing());
        assertNull(Screens.nextStarted());
    }

    @Test
    public void fakeCrashClosesOnOkAndALongPressOpensThePasscode() throws Exception {
        // A long press on the crash message is the hidden way to the passcode screen, while a
        // plain tap on OK only finishes.
        FakeCrashActivity crash = Robolectric.buildActivity(FakeCrashActivity.class).setup().get();
        crash.findViewById(R.id.crashMessage).performLongClick();
        Screens.follow(PassCodeActivity.class);

        crash = Robolectric.buildActivity(FakeCrashActivity.class).setup().get();
        crash.findViewById(R.id.crashOk).performClick();
        assertTrue(crash.isFinishing());
        assertNull(Screens.nextStarted());
    }

    @Test
    public void aFreshInstallRestoresTheBackupAndStaysFree() {
        // Clearing the cfgprefrence preferences after a passcode was set looks like a fresh
        // install. onCreate then brings back 1234 and resets isProVersion to false, even though it
        // was set to true.
        HideVideoUtils.setPassCode(Screens.app(), "1234");
        Screens.app().getSharedPreferences("cfgprefrence", Context.MODE_PRIVATE).edit().clear().commit();
        MyApplication.isProVersion = true;

        Screens.app().onCreate();

        assertEquals("1234", HideVideoUtils.getPassCode(Screens.app()));
        assertFalse(MyApplication.isProVersion);
    }
}
