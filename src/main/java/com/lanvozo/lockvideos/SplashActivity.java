/*
 * Routes app launch to one screen and finishes itself. It opens FakeCrashActivity when a passcode
 * is set and SettingsStore's fake-crash flag is on, and PassCodeActivity otherwise, including when
 * no passcode exists.
 */
package com.lanvozo.lockvideos;

import app.vault.SettingsStore;

import app.cynebex.HideVideoUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {
    private int requestCode = 1004;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SettingsStore load = SettingsStore.load(this);
        Intent intent = new Intent(this, PassCodeActivity.class);
        HideVideoUtils.getPassCode(this);
        Intent intent2 = (HideVideoUtils.getPassCode(this) == null || HideVideoUtils.getPassCode(this).equals("") || !load.isFakeCrash()) ? intent : new Intent(this, FakeCrashActivity.class);
        startActivity(intent2);
        finish();
    }
}
