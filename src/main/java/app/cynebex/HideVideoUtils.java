/*
 * Static helpers for a video-hiding app, built around one SharedPreferences file named
 * "cfgprefrence" that the helpers here read and write. Reads go through getStringPref; savePref
 * commits a string and then calls createBackup, which serializes the whole preference map into a
 * file under the app's files directory, and restoreBackup later loads that file and replaces every
 * stored entry with it. The remaining helpers are independent: MediaStore deletion, reading and
 * formatting video durations, toasts, storage-state checks, connectivity and applying a saved
 * locale. restoreBackup does nothing until createBackup, directly or through savePref, has written
 * the file at least once.
 */
package app.cynebex;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Abstract with only static members, so it is used through the class name and never instantiated.
 */
public abstract class HideVideoUtils {

    //** UTF-8 charset
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    public static boolean enabled = true;

    // ads are requested as a test device while this is set
    public static boolean isTestDevice = false;

    //** Check if the specified file exists or not
    public static boolean fileExists(String path) {
        // Null and empty paths count as absent without touching the file system.
        if (path == null || path.equals("")) {
            return false;
        }
        File f = new File(path);
        return f.exists();
    }

    // Utility method for reading preferences from the specified file (backup)
    private static boolean readPreferencesFromFile(File path, Context ctx) {
        FileInputStream file = null;
        ObjectInputStream input = null;
        try {

            file = new FileInputStream(path);
            input = new ObjectInputStream(file);
            // Must use the same file name as writePreferencesToFile and getStringPref, or the
            // restore would land in a different preference file.
            SharedPreferences.Editor prefEdit = ctx.getSharedPreferences("cfgprefrence", Context.MODE_PRIVATE).edit();
            prefEdit.clear();
            @SuppressWarnings("unchecked")
            Map<String, ?> entries = (Map<String, ?>) input.readObject();
            for (Map.Entry<String, ?> entry : entries.entrySet()) {
                Object v = entry.getValue();
                String key = entry.getKey();

                // Only the five scalar types are copied back; values of any other type, such as
                // string sets, are skipped silently.
                if (v instanceof Boolean)
                    prefEdit.putBoolean(key, (Boolean) v);
                else if (v instanceof Float)
                    prefEdit.putFloat(key, (Float) v);
                else if (v instanceof Integer)
                    prefEdit.putInt(key, (Integer) v);
                else if (v instanceof Long)
                    prefEdit.putLong(key, (Long) v);
                else if (v instanceof String)
                    prefEdit.putString(key, ((String) v));
            }
            prefEdit.commit();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Closing the ObjectInputStream also closes the FileInputStream beneath it, so the
                // raw stream is closed on its own only when the object stream could not be built,
                // for example because the file header was invalid.
                if (input != null) {
                    input.close();
                } else if (file != null) {
                    file.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    // Utility method for writing preferences to the specified file (backup: use 'readPreferencesFromFile' for reading )
    public static boolean writePreferencesToFile(File path, Context ctx) {
        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(new FileOutputStream(path));
            SharedPreferences pref =
                    ctx.getSharedPreferences("cfgprefrence", Context.MODE_PRIVATE);
            output.writeObject(pref.getAll());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    // check for internet connectivity
    public static boolean isNetworkAvailable(Context c) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Network types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI. The result
            // is true if either is connected, or if neither is DISCONNECTED, for instance when
            // both are still CONNECTING.
            if ((cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED) ||
                    (cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED))
                return true;
            else
                return (cm.getNetworkInfo(0).getState() != NetworkInfo.State.DISCONNECTED) &&
                        (cm.getNetworkInfo(1).getState() != NetworkInfo.State.DISCONNECTED);
        } catch (Exception e) {
            // getNetworkInfo returns null for a network type the device does not support, so the
            // resulting NullPointerException also ends up here.
            e.printStackTrace();
            // assume connected when the state can't be read
            return true;
        }
    }

    // delete a given file immediately from the device
    public static void deleteFile(String path) {
        File fdelete = new File(path);
        // The boolean result is ignored, so a missing file or a failed delete goes unreported.
        fdelete.delete();
    }

    /**
     * Works through the activity's own ContentResolver. On Android 11 and later the system shows
     * its delete-confirmation dialog. On older versions the delete is tried directly, and a
     * RecoverableSecurityException launches its recovery intent instead. Both paths report back to
     * onActivityResult with request code 1002, so the calling activity has to handle that code.
     */
    public static void deleteMediaFile(ContentResolver contentResolver, Uri videoUri,Activity activity) throws IntentSender.SendIntentException {
        ContentResolver contentResolver1 = activity.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent pi = MediaStore.createDeleteRequest(contentResolver1, Collections.singletonList(videoUri));
            activity.startIntentSenderForResult(pi.getIntentSender(), 1002, null, 0, 0, 0);
        } else {

            try {
                contentResolver1.delete(videoUri, null, null);

            } catch (RecoverableSecurityException e) {
                IntentSender intentSender = RecoverableSecurityHelper.getRecoveryAction(e).getActionIntent().getIntentSender();
                activity.startIntentSenderForResult(intentSender, 1002, null, 0, 0, 0);
            }
        }
    }

    //DP means Density-independent Pixels
    public static float dipToPixels(Context context, int dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, on a screen with density 2.0, a dipValue of 16 gives 32.0 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    // display a short Toast with the given message and cancel it after 5 seconds
    public static void showTimedToast(String msg, final Context ctx) {
        final Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        toast.show();
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 5000);
    }

    // display Toast with the given message for a long period
    public static void showShortToast(String msg, final Context ctx) {
        // Uses LENGTH_LONG and never cancels the toast, unlike showTimedToast.
        final Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    // get screen size from the specified display
    public static Point getScreenSize(final Display disp) {
        Point size = new Point();
        disp.getSize(size);
        return size;
    }

    @SuppressWarnings("deprecation")
    // extract video duration from the passed filename.. result from meta data..
    public static String getDurationMillis(String fileName) {
        // in case we couldn't get meta data from the current file, simply return 0
        String res = "0";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // Any failure from here on, including a null duration making contains() throw, is
            // caught below and leads to the default "0".
            mmr.setDataSource(fileName);

            String duration =
                    mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Log.v("debug", "duration =" + duration);
            // Text durations are parsed in GMT so that Date.getTime() equals the elapsed
            // milliseconds. For example, "1:02:03" matches H:mm:ss and gives 3723000, while
            // "05:30" fails H:mm:ss for lack of seconds, falls through to mm:ss and gives 330000.
            if (duration.contains(":")) {
                // try parsing hour first
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("H:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                    Date mDate = formatter.parse(duration);
                    Log.v("debug", "time= " + Long.toString(mDate.getTime()));
                    return Long.toString(mDate.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // try parsing minutes
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                    Date mDate = formatter.parse(duration);
                    return Long.toString(mDate.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (duration.contains(".")) {
                // try parsing hour first
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH.mm.ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                    Date mDate = formatter.parse(duration);
                    Log.v("debug", "time= " + Long.toString(mDate.getTime()));
                    return Long.toString(mDate.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // try parsing minutes
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("mm.ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                    Date mDate = formatter.parse(duration);
                    return Long.toString(mDate.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                return duration;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs after every return above as well, so the retriever is released on all
                // paths.
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when both time patterns failed or the metadata could not be read at all.
        return res;


    }

    public static String getPassCode( Context context) {
        // Returns "" when no pass code has been saved yet.
        return getStringPref("pass_code_key", context);
    }

    //getStringPref common function to most of the settings page ..
    public static String getStringPref(String key, Context ctx) {
        // Mode 0 is MODE_PRIVATE, the same file that savePref writes; a missing key yields "".
        SharedPreferences userDetails = ctx.getSharedPreferences("cfgprefrence", 0);
        if (userDetails == null)
            return "";
        else
            return userDetails.getString(key, "");
    }

    /**
     * Turns milliseconds into display text; duration must not be null, because it is unboxed in
     * the comparisons. The result is "" for 0 and mm:ss below one hour (330000 gives "05:30").
     * From one hour up, the unpadded hour count is prefixed: 3723000 gives "1:" followed by
     * "02:03", i.e. "1:02:03", because mm:ss of that Date drops the whole hours.
     */
    public static String formatDuration(Long duration) {
        String s;
        // GMT, so that a zone offset of part of an hour does not shift the minutes
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        if (duration == 0) {
            s = "";
        } else if (duration / 3600000 != 0) {
            String time = format.format(new Date(duration));
            s = (int) (duration / 3600000) + ":" + time;
        } else {
            s = format.format(new Date(duration));
        }
        return s;
    }

    // Checks if external storage is available for read and write
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Read-only media also counts as available here, whereas isExternalStorageMounted requires
        // write access.
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    // check that external storage is mounted for writing
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
            return true;
        else
            return false;
    }


    // create preferences backup file in a folder of the app's own storage, out of other apps' reach
    public static void createBackup(Context c) {
        try {
            // mkdir creates only this one folder inside the existing files directory. If it fails,
            // writePreferencesToFile returns false, and that result is ignored here.
            File localFile = new File(c.getFilesDir().getAbsolutePath() + "/hide_videos_backup_no_delete");

            if (!localFile.exists())
                localFile.mkdir();

            File localSettingsFile = new File(localFile, "lockvideos.backup");
            writePreferencesToFile(localSettingsFile, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly when the folder or the backup file is missing. Otherwise every preference is
     * replaced with the backed-up map, and the success flag from readPreferencesFromFile is
     * discarded.
     */
    public static void restoreBackup(Context c) {
        try {
            File localFile = new File(c.getFilesDir().getAbsolutePath() + "/hide_videos_backup_no_delete");

            if (!localFile.exists())
                return;

            File localSettingsFile = new File(localFile, "lockvideos.backup");;
            if (!localSettingsFile.exists())
                return;

            readPreferencesFromFile(localSettingsFile, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Note the argument order: value, context, key. Every save rewrites the full backup file, so
     * the backup mirrors the latest preference state; it is written even when commit returns
     * false.
     */
    public static boolean savePref(String value, Context ctx, String key) {
        SharedPreferences userDetails =
                ctx.getSharedPreferences("cfgprefrence", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        if (edit == null)
            return false;

        edit.putString(key, value);
        boolean savedSuccessfully = (edit.commit());
        // backup the new settings to the app's storage immediately
        createBackup(ctx);
        return savedSuccessfully;
    }

    public static void notifyMediaScan(Context ctx) {
        // ask the system to rescan the external storage
        MediaScannerConnection.scanFile(ctx,
                new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, null);
    }

    /**
     * Raw list of candidate removable-storage mount points. Arrays.asList gives a fixed-size list,
     * so add or remove calls throw UnsupportedOperationException.
     */
    public static List externalSdPaths = Arrays.asList("/storage/sdcard1", "/storage/extsdcard", "/storage/sdcard0/external_sdcard", "/mnt/extsdcard", "/mnt/sdcard/external_sd", "/mnt/external_sd", "/mnt/media_rw/sdcard1", "/removable/microsd", "/mnt/emmc", "/storage/external_SD", "/storage/ext_sd", "/storage/removable/sdcard1", "/data/sdext", "/data/sdext2", "/data/sdext3", "/data/sdext4");

    /**
     * Does nothing when no "language" preference is stored. Otherwise it lowercases the stored
     * code, builds a Locale from it and pushes it into the base context's resource configuration,
     * so only resources looked up after the call use the new language.
     */
    public static void applyLanguage(Activity a) {
        if (!getStringPref("language", a).equals("")) {
            Resources res = a.getResources();
            // Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale(getStringPref("language", a).toLowerCase());
            a.getBaseContext().getResources().updateConfiguration(conf, dm);
        }
    }

    public static void setPassCode(Context context, String code) {
        // Stores the code under the key getPassCode reads, as a plain string, and through savePref
        // also rewrites the backup file.
        savePref(code, context, "pass_code_key");
    }
}
