package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad listener.
 */
public abstract class AdListener {
    // the ad failed to load
    public void e(LoadAdError error) {
    }

    // the ad loaded
    public void i() {
    }
}
