/*
 * Builds the settings screen: a language spinner, rows that open other screens, status switches
 * and an optional ad banner. onCreate applies the saved language, inflates the layout and calls
 * initViews, which wires every row and then sets up the banner. Choosing a language writes the
 * "language" preference and restarts MainActivity in a fresh task. Each onResume reloads the
 * switch states and the recovery email from SettingsStore and preferences. The banner's AdView,
 * when one was set up, follows pause, resume and destroy.
 */
package com.lanvozo.lockvideos;

import model.Language;

import dialogs.PromptDialog;
import dialogs.Theme;

import app.cynebex.HideVideoUtils;
import app.vault.SettingsStore;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.lanvozo.lockvideos.app.MyApplication;
import com.lanvozo.lockvideos.view.MySpinner;
import com.lanvozo.lockvideos.view.TextViewPlus;

import adapters.LanguageAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Holds the latest upgrade prompt built by one of the three pro-gated rows, and each tap on
     * those rows replaces it.
     */
    PromptDialog.Builder dialog;
    private LanguageAdapter languageAdapter;
    /**
     * Filled by initLanguages, with positions matching the spinner adapter, so the index i given
     * to onItemSelected maps straight back to a Language here.
     */
    private ArrayList <Language> languages = new ArrayList();
    private MySpinner languageSpinner;
    private Switch patternSwitch;
    private Switch pinSwitch;
    private Switch recoverEmailSwitch;
    private TextViewPlus emailText;
    private AdView adView;

    /**
     * The second argument is the code saved as the language preference. The empty code of Auto
     * makes onItemSelected fall back to the default locale instead of applying a fixed language.
     * It must run before the adapter is built over the list.
     */
    private void initLanguages() {
        this.languages.add( new Language("Auto", ""));
        this.languages.add(new Language( "English", "en"));
        this.languages.add(new Language( "Ti\u1ebfng vi\u1ec7t", "vi"));
        this.languages.add( new Language("Bahasa Indonesia", "in"));
    }

    /**
     * Maps the saved "language" preference to a spinner position by comparing it with each
     * lowercased code. For example, a stored "vi" returns 2. With no match it returns 0, so Auto
     * is selected.
     */
    private int findLanguageIndex() {
        int i = 0;
        String stringPref = HideVideoUtils.getStringPref( "language", this);
        Iterator it = this.languages.iterator();
        while (it.hasNext()) {
            if (stringPref.equals( ((Language) it.next()).getValue().toLowerCase())) {
                return i;
            }
            i++;
        }
        return 0;
    }

    // Banner height in dp, picked from the screen height in dp
     private float getAdHeight() {
        float height = getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().density;
        // For example, 1920 px at density 3.0 is 640 dp, which falls in the middle band and yields
        // 50 dp.
        if (height > 720.0f) {
            return 90.0f;
        }
        if (height > 400.0f) {
            return 50.0f;
        }
        return 32.0f;
    }
    /**
     * For pro users or when no network is available, the container is hidden and adView stays
     * null, which is why the lifecycle methods test it for null. Otherwise the banner takes full
     * width and the getAdHeight height converted to pixels.
     */
    private void setupAdBanner() {
        RelativeLayout relativeLayout = findViewById(R.id.adContainer);
        if (MyApplication.isProVersion || !HideVideoUtils.isNetworkAvailable( this)) {
            relativeLayout.setVisibility(View.GONE);
            return;
        }
        relativeLayout.setVisibility(android.view.View.VISIBLE);
        this.adView = findViewById(R.id.adView);
        ViewGroup.LayoutParams layoutParams = this.adView.getLayoutParams();
        // 50 dp at density 2.75 becomes 137 px after the cast truncates 137.5.
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getAdHeight(), getResources().getDisplayMetrics());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.adView.setLayoutParams(layoutParams);
    }

    /**
     * Called once from onCreate after setContentView, because every findViewById here needs the
     * inflated layout. The language list is filled first so the adapter has its entries.
     */
    private void initViews() {
        initLanguages();
        this.languageSpinner = findViewById(R.id.languageSpinner);
        this.languageAdapter = new LanguageAdapter(this, 0, this.languages);
        this.languageSpinner.setAdapter(this.languageAdapter);
        this.languageSpinner.setSelection(findLanguageIndex());
        this.patternSwitch = findViewById(R.id.patternSwitch);
        this.recoverEmailSwitch = findViewById(R.id.recoverEmailSwitch);
        this.pinSwitch = findViewById(R.id.pinSwitch);
        // The pin switch mirrors the hide-icon flag from SettingsStore, and onResume sets it again
        // on each return.
        this.pinSwitch.setChecked(SettingsStore.load(this).isHideIcon());
        this.languageSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                // Codes are stored lowercased, which matches how findLanguageIndex compares them.
                HideVideoUtils.savePref(((Language) SettingsActivity.this.languages.get(i)).getValue().toLowerCase(), SettingsActivity.this, "language");
                // For Auto, the resources' locale is reset to the JVM default locale instead of
                // calling applyLanguage.
                if (((Language) SettingsActivity.this.languages.get(i)).getValue().equals("")) {
                    Resources resources = SettingsActivity.this.getResources();
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    Configuration configuration = resources.getConfiguration();
                    configuration.locale = Locale.getDefault();
                    SettingsActivity.this.getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);
                } else {
                    HideVideoUtils.applyLanguage(SettingsActivity.this);
                }
                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the existing back stack, so every
                // screen is rebuilt under the new locale rather than keeping strings from the old
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SettingsActivity.this.startActivity(intent);
                SettingsActivity.this.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                SettingsActivity.this.finish();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        findViewById(R.id.changePasswordItem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, PassCodeActivity.class);
                intent.putExtra("pass_code_action", PassCodeActivity.PassCodeAction.CHANGE_PASSWORD_ACTION.toString());
                SettingsActivity.this.startActivity(intent);
                SettingsActivity.this.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        });
        findViewById(R.id.helpTranslateItem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens a chooser over apps that handle a plain-text ACTION_SEND, prefilled with
                // recipient, subject and body.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"translate@support.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Help translate");
                intent.putExtra(Intent.EXTRA_TEXT, "Which language you can translator? \n: \n\n We will reply you soon!");
                SettingsActivity.this.startActivity(Intent.createChooser(intent, "Send Email"));
            }
        });
        findViewById(R.id.languageItem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping anywhere on the row opens the spinner's dropdown, as if the spinner
                // itself were tapped.
                SettingsActivity.this.languageSpinner.performClick();
            }
        });
        findViewById(R.id.recoverEmailItem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The non-empty targetActivity extra makes the setup screen only finish on save,
                // without also starting MainActivity, so the user lands back here.
                SettingsActivity.this.startActivity(new Intent(SettingsActivity.this, SetupRecoverEmailAcitivity.class).putExtra("targetActivity", "SettingActivity"));
            }
        });
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.finish();
            }
        });
        this.emailText = findViewById(R.id.emailText);
        // This row and the next two share one pattern. Pro users go straight to the feature
        // screen. Others get an upgrade prompt whose positive button opens UpgradeProActivity and
        // whose negative button only dismisses it.
        findViewById(R.id.fakePasscodeItem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MyApplication.isProVersion) {
                    Intent intent = new Intent(SettingsActivity.this, FakePasscodeActivity.class);
                    SettingsActivity.this.startActivity(intent);
                    SettingsActivity.this.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                    return;
                }
                SettingsActivity.this.dialog = new PromptDialog.Builder(SettingsActivity.this).title(SettingsActivity.this.getResources().getString(R.string.upgrade_to_pro)).content(SettingsActivity.this.getResources().getString(R.string.pro_feature_message)).positiveText(SettingsActivity.this.getResources().getString(R.string.upgrade_to_pro)).negativeText(SettingsActivity.this.getResources().getString(R.string.cancel)).theme(Theme.LIGHT).callback(new PromptDialog.ButtonCallbackAdapter() {
                    @Override
                    public void onNegative(PromptDialog materialDialog) {
                        materialDialog.dismiss();
                        super.onNegative(materialDialog);
                    }

                    @Override
                    public void onPositive(PromptDialog materialDialog) {
                        Intent intent = new Intent(SettingsActivity.this, UpgradeProActivity.class);
                        SettingsActivity.this.startActivity(intent);
                        SettingsActivity.this.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                        materialDialog.dismiss();
                    }
                });
                SettingsActivity.this.dialog.show();
            }
        });
        findViewById(R.id.fakeCrashItem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MyApplication.isProVersion) {
                    Intent intent = new Intent(SettingsActivity.this, FakeCrashSettingsActivity.class);
                    SettingsActivity.this.startActivity(intent);
                    SettingsActivity.this.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                    return;
                }
                SettingsActivity.this.dialog = new PromptDialog.Builder(SettingsActivity.this).title(SettingsActivity.this.getResources().getString(R.string.upgrade_to_pro)).content(SettingsActivity.this.getResources().getString(R.string.pro_feature_message)).positiveText(SettingsActivity.this.getResources().getString(R.string.upgrade_to_pro)).negativeText(SettingsActivity.this.getResources().getString(R.string.cancel)).theme(Theme.LIGHT).callback(new PromptDialog.ButtonCallbackAdapter() {
                    @Override
                    public void onNegative(PromptDialog materialDialog) {
                        materialDialog.dismiss();
                        super.onNegative(materialDialog);
                    }

                    @Override
                    public void onPositive(PromptDialog materialDialog) {
                        Intent intent = new Intent(SettingsActivity.this, UpgradeProActivity.class);
                        SettingsActivity.this.startActivity(intent);
                        SettingsActivity.this.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                        materialDialog.dismiss();
                    }
                });
                SettingsActivity.this.dialog.show();
            }
        });
        findViewById(R.id.hideAppIconItem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MyApplication.isProVersion) {
                    Intent intent = new Intent(SettingsActivity.this, HideAppIconActivity.class);
                    SettingsActivity.this.startActivity(intent);
                    SettingsActivity.this.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                    return;
                }
                SettingsActivity.this.dialog = new PromptDialog.Builder(SettingsActivity.this).title(SettingsActivity.this.getResources().getString(R.string.upgrade_to_pro)).content(SettingsActivity.this.getResources().getString(R.string.pro_feature_message)).positiveText(SettingsActivity.this.getResources().getString(R.string.upgrade_to_pro)).negativeText(SettingsActivity.this.getResources().getString(R.string.cancel)).theme(Theme.LIGHT).callback(new PromptDialog.ButtonCallbackAdapter() {
                    @Override
                    public void onNegative(PromptDialog materialDialog) {
                        materialDialog.dismiss();
                        super.onNegative(materialDialog);
                    }

                    @Override
                    public void onPositive(PromptDialog materialDialog) {
                        Intent intent = new Intent(SettingsActivity.this, UpgradeProActivity.class);
                        SettingsActivity.this.startActivity(intent);
                        SettingsActivity.this.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                        materialDialog.dismiss();
                    }
                });
                SettingsActivity.this.dialog.show();
            }
        });
        setupAdBanner();
    }

    /**
     * Plays the same enter and exit animation as forward navigation after the default back
     * handling finishes this activity.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The saved language is applied before setContentView so the inflated layout's strings
        // already use it.
        HideVideoUtils.applyLanguage(this);
        setContentView(R.layout.activity_settings);
        initViews();
    }

    protected void onDestroy() {
        // adView is null when setupAdBanner hid the banner, so this call and the one in onPause
        // are guarded.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    protected void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    protected void onResume() {
        // Each return from a child screen reloads state. The recover-email switch is on when
        // SettingsStore's fake passcode is non-empty, the pin switch follows the hide-icon flag,
        // the pattern switch follows the fake-crash flag, and the email text shows the saved
        // "email" preference.
        this.recoverEmailSwitch.setChecked(!SettingsStore.load(this).getFakePasscode().equals(""));
        this.pinSwitch.setChecked(SettingsStore.load(this).isHideIcon());
        this.patternSwitch.setChecked(SettingsStore.load(this).isFakeCrash());
        this.emailText.setText(HideVideoUtils.getStringPref("email", this));
        // The ad resumes after super.onResume, mirroring onPause, which pauses it before
        // super.onPause.
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }
}
