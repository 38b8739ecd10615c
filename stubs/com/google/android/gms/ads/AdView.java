package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import ads.AdViewController;

/**
 * Stand-in for the ad SDK's banner view. There is no ad network here, so every load fails and the
 * listener hears that.
 */
public class AdView extends AdViewController {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // destroy
    public void a() {
        destroy();
    }

    // load
    public void b(AdRequest request) {
        if (adListener != null) {
            adListener.e(new LoadAdError());
        }
    }

    // pause
    public void c() {
        pause();
    }

    // resume
    public void d() {
        resume();
    }
}
