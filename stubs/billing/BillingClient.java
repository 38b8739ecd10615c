package billing;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app store's billing service, which cannot be reached here: nothing is ever
 * paid, so every question answers unpaid and every purchase ends unpaid.
 */
public final class BillingClient {
    private BillingClient() {
    }

    // Whether the pro upgrade has been bought on this device.
    public static boolean isPurchased(Context context) {
        return false;
    }

    // Starts the purchase of the pro upgrade; the answer is whether it was paid.
    public static boolean purchase(Activity activity) {
        return false;
    }
}
