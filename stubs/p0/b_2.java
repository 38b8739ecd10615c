package p0;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the ad SDK's interstitial load callback.
 */
public abstract class b_2 {
    // the load failed
    public abstract void a(LoadAdError error);

    // the load gave this interstitial
    public abstract void b(Object interstitial);
}
