/*
 * Binds one switch to the fake-crash flag in SettingsStore. The switch starts from the stored
 * value, and each toggle loads the store again, sets the flag and saves it straight away.
 */
package com.lanvozo.lockvideos;

import app.vault.SettingsStore;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import org.json.JSONException;

/**
 * Pro screen: with fake crash on, the app opens on a crash message instead of the passcode.
 */
public class FakeCrashSettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_switch_setting);
        Switch settingSwitch = findViewById(R.id.settingSwitch);
        settingSwitch.setText(R.string.fake_crash);
        // The switch is checked before its listener is attached, so showing the stored value
        // writes nothing back.
        settingSwitch.setChecked(SettingsStore.load(this).isFakeCrash());
        settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                SettingsStore store = SettingsStore.load(FakeCrashSettingsActivity.this);
                store.setFakeCrash(checked);
                try {
                    store.save(FakeCrashSettingsActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
