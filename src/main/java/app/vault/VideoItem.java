/*
 * Represents one video moved into or out of the app's private storage, and keeps the list of
 * hidden videos in the "videos" string preference. An item serializes to six ';'-separated fields
 * and serializeList joins items with ':'; addVideo, loadVideos and removeVideo each parse that
 * preference, change the list and write it back. hide copies the media behind uri into a '.lock'
 * file and can save a thumbnail and delete the gallery original; restore copies filePath back into
 * MediaStore. Both report through DeleteProgressListener: onFileMoved on success, onError with a
 * numeric code otherwise.
 */
package app.vault;

import app.cynebex.HideVideoUtils;

import app.listeners.DeleteProgressListener;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class VideoItem implements Parcelable {

    /**
     * Travels only through the Parcel form; the ';' string format leaves it out.
     */
    private String key;
    private String displayName;
    private String sourcePath;
    /**
     * Compared by Folder.addToFolder with folder names; like key and title, it survives parceling
     * but not the ';' string.
     */
    private String folder;

    private String title;
    private String filePath;
    /**
     * Milliseconds as a decimal string when set through setDuration, but the String constructor
     * stores its fourth field as written.
     */
    private String duration;
    private String mimeType;
    /**
     * Content Uri that hide reads from and, with copyToCollection, deletes; neither serialized
     * form includes it.
     */
    private Uri uri;

    /**
     * Held only in memory; neither serialized form includes it.
     */
    private boolean selected;

    /**
     * Absolute path of the JPEG written during hide, or null; restore deletes that file.
     */
    private String thumbnailPath;

    public VideoItem(String displayName, String sourcePath, String duration, Uri uri){
        this.displayName = displayName;
        this.sourcePath = sourcePath;

        this.uri = uri;
        // Going through setDuration means a clock-style string is stored as milliseconds from the
        // start.
        setDuration(duration);

    }

    public String getFolder() {
        return folder;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Parses duration as a time of day in GMT, where Date.getTime equals the elapsed milliseconds:
     * "1:02:03" gives 3723000, while "02:03" fails H:mm:ss and falls through to mm:ss, giving
     * 123000.
     */
    public String getDurationMs() {
        // The literal "null" is what toString writes for a null duration, so a round-tripped
        // missing value also maps to "0".
        if (duration == null || duration.equals("") || duration.equals("null")) return "0";
        // duration is detected in 00.00.00 or 00:00:00 forms
        if (duration.contains(":") ){
            SimpleDateFormat format = new SimpleDateFormat("H:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            try {
                Date date = format.parse(duration);
                Log.v("debug","time= "+Long.toString(date.getTime()));
                return Long.toString(date.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                format = new SimpleDateFormat("mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                return Long.toString(format.parse(duration).getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "0";
        }
        // Mirrors the colon branch: "00.01.30" gives 90000 via HH.mm.ss, and "01.30" fails that
        // pattern and gives 90000 via mm.ss.
        if (duration.contains(".") ){
            SimpleDateFormat format = new SimpleDateFormat("HH.mm.ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            try {
                Date date = format.parse(duration);
                Log.v("debug","time= "+Long.toString(date.getTime()));
                return Long.toString(date.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                format = new SimpleDateFormat("mm.ss");
                format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                return Long.toString(format.parse(duration).getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "0";
        }
        // A value with neither separator, such as a stored millisecond count, is returned
        // unchanged.
        return duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFilePath(){
        return filePath;
    }

    public String getKey(){
        return key;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getUri() {
        return uri;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        // Writes the six fields the String constructor reads back, in the same order; a null field
        // becomes the text "null". For the list format to split correctly, no field may contain
        // ';' or ':'.
        return sourcePath+";"+displayName+";"+filePath+";"+duration+";"+mimeType+";"+thumbnailPath;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * Same parsing as getDurationMs, but the result is stored: "1:02:03" stores "3723000",
     * unparseable clock strings and null store "0".
     */
    public void setDuration(String duration) {

        if (duration==null){
            this.duration = "0";
        } else {
            if (duration.contains(":")) {
                SimpleDateFormat format = new SimpleDateFormat("H:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("GMT+0"));

                try {
                    this.duration = Long.toString(format.parse(duration).getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        format = new SimpleDateFormat("mm:ss");
                        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                        this.duration = Long.toString(format.parse(duration).getTime());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        this.duration = "0";
                    }
                }
            } else if (duration.contains(".")) {
                SimpleDateFormat format = new SimpleDateFormat("HH.mm.ss");
                format.setTimeZone(TimeZone.getTimeZone("GMT+0"));

                try {
                    this.duration = Long.toString(format.parse(duration).getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        format = new SimpleDateFormat("mm.ss");
                        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                        this.duration = Long.toString(format.parse(duration).getTime());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        this.duration = "0";
                    }
                }

            } else {
                // Strings with no ':' or '.' are kept as given, the empty string included.
                this.duration = duration;
            }
        }
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setSelected(boolean b) {
        selected = b;
    }

    /**
     * Parses one entry written by toString; empty input, input without ';', or anything not
     * splitting into exactly six parts leaves every field null.
     */
    public VideoItem(String all){

        if (all == null||all.equals("")) return;

        if (all.contains(";")){

            String[] list=all.split(";");
            // String.split drops trailing empty strings, so an entry whose last fields are empty
            // yields fewer than six parts and is ignored.
            if (list.length==6) {
                sourcePath = list[0];
                displayName = list[1];
                filePath = list[2];
                duration = list[3];
                mimeType = list[4];
                thumbnailPath = list[5];
            }
        }
    }

    /**
     * Joins toString forms with ':' and no leading separator, so one item yields a string with
     * only ';' separators and an empty list yields "", both cases the loaders handle.
     */
    public static String serializeList(ArrayList<VideoItem> videos) {
        String result = "";
        for (int i=0;i<videos.size();i++){
            if (i == 0){
                result = videos.get(0).toString();
            } else {
                result += ":"+videos.get(i).toString();
            }
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel p1, final int p2) {

        // The order here must match the Parcel constructor. Duration goes out through
        // getDurationMs, so the receiving copy holds milliseconds even when this one holds a clock
        // string.
        p1.writeString(this.getKey());
        p1.writeString(this.getDisplayName());
        p1.writeString(this.getSourcePath());
        p1.writeString(this.getFolder());
        p1.writeString(this.getTitle());
        p1.writeString(this.getFilePath());
        p1.writeString(this.getDurationMs());
        p1.writeString(this.getMimeType());
        p1.writeString(this.getThumbnailPath());

    }

    private VideoItem(Parcel in) {
        key = in.readString();
        displayName = in.readString();
        sourcePath = in.readString();
        folder= in.readString();
        title = in.readString();
        filePath = in.readString();
        duration = in.readString();
        mimeType = in.readString();
        thumbnailPath = in.readString();
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    /**
     * Reads the stored list, appends item and rewrites the whole preference; unlike loadVideos, it
     * keeps entries whose files are gone.
     */
    public static void addVideo(Context context, VideoItem item){

        ArrayList<VideoItem> list = new ArrayList<>();
        String videosString = HideVideoUtils.getStringPref("videos",context);
        if (videosString == null||videosString.equals("")){

        } else {
            // Several entries are ':'-joined, while one entry has only ';'; a string with neither
            // separator is treated as no entries.
            if (videosString.contains(":")){
                String[] list1=videosString.split(":");

                for (String raw:list1){
                    list.add(new VideoItem(raw));
                }

            } else if (videosString.contains(";")){
                list.add(new VideoItem(videosString));
            }
        }

        // The list holds freshly parsed objects and VideoItem does not override equals, so
        // contains compares by identity and item is always appended.
        if (!list.contains(item)) list.add(item);
        HideVideoUtils.savePref(serializeList(list),context,"videos");
    }

    public static ArrayList<VideoItem> loadVideos(Context context){
        ArrayList<VideoItem> list = new ArrayList<>();
        String videosString = HideVideoUtils.getStringPref("videos",context);
        if (videosString == null||videosString.equals("")){

        } else {
            if (videosString.contains(":")){
                String[] list1=videosString.split(":");

                for (String raw:list1){
                    VideoItem item = new VideoItem(raw);
                    // Entries for which fileExists is false are left out of the result but stay in
                    // the preference.
                    if (HideVideoUtils.fileExists(item.getFilePath())){
                        list.add(item);
                    }
                }

            } else if (videosString.contains(";")){
                VideoItem item = new VideoItem(videosString);
                if (HideVideoUtils.fileExists(item.getFilePath())){
                    list.add(item);
                }
            }
        }

        return list;
    }

    // returns source path of video
    public static String removeVideo(Context context, VideoItem item){

        ArrayList<VideoItem> list = new ArrayList<>();
        String videosString = HideVideoUtils.getStringPref("videos",context);
        if (videosString == null||videosString.equals("")){

        } else {
            if (videosString.contains(":")){
                String[] list1=videosString.split(":");

                for (String raw:list1){
                    list.add(new VideoItem(raw));
                }

            } else if (videosString.contains(";")){
                list.add(new VideoItem(videosString));
            }
        }

        VideoItem removedOne = null;

        // Matches on filePath alone and removes only the first match; entries with a null
        // filePath, such as ones that failed to parse, never match.
        for (VideoItem v:list){
            if (v!=null&&v.getFilePath()!=null&&v.getFilePath().equals(item.getFilePath())){
                removedOne = v;
                break;
            }
        }

        String result = null;
        // With no match, the preference is not rewritten and null is returned.
        if (removedOne !=null) {
            result = removedOne.getSourcePath();

            list.remove(removedOne);
            HideVideoUtils.savePref(serializeList(list), context, "videos");
        }

        return result;
    }

    /**
     * Copies the media behind uri into <external files>/Movies/vault/<current millis>.lock. This
     * item's filePath and mimeType are not set here; the listener receives the new path and the
     * resolver's type and is left to store them.
     */
    public void hide(Context ctx, Activity activity, boolean copyToCollection, DeleteProgressListener deleteListener) {
        InputStream inputStream = null;
        OutputStream fileOutputStream = null;
        try {
            File videosDir = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "vault");
            if (!videosDir.exists()) {
                videosDir.mkdirs();
            }

            File dest = new File(videosDir, System.currentTimeMillis() + ".lock");

            inputStream = ctx.getContentResolver().openInputStream(uri);
            fileOutputStream = new FileOutputStream(dest);

            byte[] myBuffer = new byte[4096];
            int bytes = 0;
            while ((bytes = inputStream.read(myBuffer)) > 0) {
                fileOutputStream.write(myBuffer, 0, bytes);
            }

            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();

            // Queried after the copy; ContentResolver.getType returns null when the provider
            // reports no type.
            String mimeType = ctx.getContentResolver().getType(uri);

            if (dest.exists()) {
                // Reported once with the resolver's type: here, or on the copyToCollection path
                // once the thumbnail is saved and the gallery copy deleted.
                if (!copyToCollection) deleteListener.onFileMoved(dest.getAbsolutePath(), mimeType);
                // save thumbnail
                if (copyToCollection) {


                    try {
                        // If no frame can be read, fetchThumbnail returns null, compress then
                        // throws inside saveThumbnail, and saveThumbnail returns null, so the move
                        // still completes with thumbnailPath null. Both helpers catch their own
                        // failures, so code 2 comes from the gallery deletion or the listener call
                        // throwing.
                        Bitmap thumbnail = fetchThumbnail(ctx, uri);
                        thumbnailPath = saveThumbnail(ctx, thumbnail);

                        // delete from gallery
                        HideVideoUtils.deleteMediaFile(ctx.getContentResolver(), uri, activity);

                        deleteListener.onFileMoved(dest.getAbsolutePath(), mimeType);
                    } catch (Exception thumbEx) {
                        deleteListener.onError(2);
                        thumbEx.printStackTrace();
                    }

                }


            } else {
                // Code 3: the copy finished but no file exists at dest.
                deleteListener.onError(3);
            }

        } catch (Exception ex) {
            // Code 4: opening the uri, creating dest, or copying threw.
            deleteListener.onError(4);
        } finally {
            // Closing here releases both streams when the copy fails.
            if (fileOutputStream != null) {
                try {fileOutputStream.close();} catch (Exception ignored) {}
            }
            if (inputStream != null) {
                try {inputStream.close();} catch (Exception ignored) {}
            }
        }

    }

    /**
     * Writes the bitmap as a quality-80 JPEG to thumbnails/thumb_<millis>.jpg in internal storage
     * and returns its absolute path, or null on any failure, a null bitmap included.
     */
    private String saveThumbnail(Context ctx, Bitmap thumbnail) {
        File thumbFile = null;
        FileOutputStream out = null;
        try {
            String tmp = "thumb_"+System.currentTimeMillis()+".jpg";
            File thumbsDir = new File(ctx.getFilesDir(), "thumbnails");
            if (!thumbsDir.exists()) {
                thumbsDir.mkdirs();
            }
            thumbFile = new File(thumbsDir, tmp);
            out = new FileOutputStream(thumbFile);
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            return thumbFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // The stream is closed and the unfinished file removed.
            if (out != null) {
                try {out.close();} catch (Exception ignored) {}
                thumbFile.delete();
            }
            return null;
        }
    }

    /**
     * Returns null when the source cannot be opened or yields no frame; the retriever is released
     * on every path.
     */
    private Bitmap fetchThumbnail(Context ctx, Uri videoUri) throws IOException {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(ctx, videoUri);
            // frame at 1 second (1000000 microseconds) instead of the first frame
            return mmr.getFrameAtTime(1000000L);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            mmr.release();
        }
    }

    /**
     * Copies the hidden file into a new MediaStore video entry named displayName with type
     * mimeType, then deletes the thumbnail and the hidden file and calls onFileMoved(null, null).
     */
    public void restore(Context ctx, boolean deleteFile, DeleteProgressListener listener) {

        InputStream inputStream = null;
        OutputStream os = null;
        try {
            // A null filePath throws here and is reported as code 4.
            File f = new File(filePath);
            if (f.exists() && f.isFile()) {
                inputStream = new FileInputStream(f);
                ContentResolver resolver = ctx.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                int sdkInt = android.os.Build.VERSION.SDK_INT;
                // On API 29 and above the entry goes under Movies/RestoreVideos; older versions
                // set no relative path.
                if (sdkInt >= 29)  values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/RestoreVideos");

                Uri videoCollection = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    videoCollection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                } else {
                    videoCollection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }

                // IS_PENDING=1 keeps the new entry hidden from other apps while bytes are written,
                // and it is cleared only after the copy is flushed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)  values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                Uri uri = resolver.insert(videoCollection, values);
                // Code 3 covers a failed insert, a null output stream and a SecurityException.
                if (uri == null) {
                    listener.onError(3);
                    return;
                }

                os = resolver.openOutputStream(uri, "w");

                if (os == null) {
                    listener.onError(3);
                    return;
                }
                byte[] buffer = new byte[8192];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    values = new ContentValues();
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    resolver.update(uri, values, null, null);
                }
                // Deletions come only after the copy finishes, so an exception during the copy
                // skips them and the hidden file survives.
                File thumbFile = new File(thumbnailPath);
                if (thumbFile.exists()) {
                    thumbFile.delete();
                }


                f.delete();
                listener.onFileMoved(null, null);
            } else {
                // Code 1: filePath does not name an existing regular file.
                listener.onError(1);
            }
        } catch (SecurityException se) {
            android.util.Log.e("UNHIDE", "SecurityException: " + se.getMessage());
            se.printStackTrace();
            listener.onError(3);
        } catch (Exception ex){
            android.util.Log.e("UNHIDE", "Exception: " + ex.getMessage());
            ex.printStackTrace();
            listener.onError(4);
        } finally {
            if (os != null) {
                try {os.close();} catch (Exception ignored) {}
            }
            if (inputStream != null) {
                try {inputStream.close();} catch (Exception ignored) {}
            }
        }

    }
}
