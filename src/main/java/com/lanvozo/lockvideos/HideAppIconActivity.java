/*
 * Binds a switch to the hide-icon setting and applies it at once. Each toggle saves the flag to
 * SettingsStore, then disables or re-enables the SplashActivity component to match, which is what
 * takes the launcher entry away or brings it back.
 */
package com.lanvozo.lockvideos;

import app.vault.SettingsStore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import org.json.JSONException;

/**
 * Pro screen: hiding the icon takes the app's launcher entry away.
 */
public class HideAppIconActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_switch_setting);
        Switch settingSwitch = findViewById(R.id.settingSwitch);
        settingSwitch.setText(R.string.hide_app_icon);
        // The switch is set before its listener is attached, so showing the stored value neither
        // saves nor changes the component.
        settingSwitch.setChecked(SettingsStore.load(this).isHideIcon());
        settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                SettingsStore store = SettingsStore.load(HideAppIconActivity.this);
                store.setHideIcon(checked);
                try {
                    store.save(HideAppIconActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // DONT_KILL_APP keeps the running process alive while the component's state
                // changes. The component stays disabled until the switch is turned off again.
                getPackageManager().setComponentEnabledSetting(new ComponentName(HideAppIconActivity.this, SplashActivity.class),
                        checked ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
        });
    }
}
