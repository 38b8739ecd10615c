/*
 * Decides at each main-screen start whether to ask for a rating, keeping its state in two string
 * prefs, rate_answered and rate_start_count. Each call adds one to the count and saves it before
 * the threshold check. So the dialog first shows on the fifth call and again on each later call
 * until a button is pressed.
 */
package app.cynebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanvozo.lockvideos.R;

/**
 * Counts the starts of the main screen and, from the set count on, asks once to rate the app.
 * Either answer ends the asking; a dialog closed with back asks again at the next start.
 */
public final class RateAppDialog {
    static final int STARTS_BEFORE_ASKING = 5;

    private RateAppDialog() {
    }

    public static void maybeShowRateDialog(final Activity activity) {
        if (HideVideoUtils.getStringPref("rate_answered", activity).equals("true")) {
            return;
        }
        String counted = HideVideoUtils.getStringPref("rate_start_count", activity);
        // An empty stored count reads as zero starts. For example, a stored "4" becomes 5, which
        // reaches STARTS_BEFORE_ASKING, so the dialog shows.
        int starts = (counted.equals("") ? 0 : Integer.parseInt(counted)) + 1;
        HideVideoUtils.savePref(String.valueOf(starts), activity, "rate_start_count");
        if (starts < STARTS_BEFORE_ASKING) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rating, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The answer is saved before the store page is launched, so it holds even
                        // if the launch throws.
                        HideVideoUtils.savePref("true", activity, "rate_answered");
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanvozo.lockvideos")));
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HideVideoUtils.savePref("true", activity, "rate_answered");
                    }
                })
                .show();
    }
}
