package p0;

import android.app.Activity;
import android.content.Context;

import c0.k_2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the ad SDK's interstitial ad. There is no ad network here: a load always fails, so
 * no interstitial is ever shown.
 */
public abstract class a_2 {
    // load
    public static void b(Context context, String adUnitId, AdRequest request, b_2 callback) {
        callback.a(new LoadAdError());
    }

    // set the full-screen callback
    public abstract void c(k_2 callback);

    // show
    public abstract void e(Activity activity);
}
