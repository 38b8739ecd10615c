package com.lanvozo.lockvideos.app;

import app.cynebex.HideVideoUtils;

import android.app.Application;

import billing.BillingClient;

public class MyApplication extends Application {
    /**
     * Pro unlocked: the pro screens open and no ads show.
     */
    public static boolean isProVersion;
    /**
     * Set when the fake passcode opened the app, so the private list is not loaded.
     */
    public static boolean skipLoad;

    @Override
    public void onCreate() {
        super.onCreate();
        // Prefs that hold no passcode take back the passcode and the vault records from the
        // backup that savePref writes.
        if (HideVideoUtils.getPassCode(this).equals("")) {
            HideVideoUtils.restoreBackup(this);
        }
        isProVersion = BillingClient.isPurchased(this);
    }
}
