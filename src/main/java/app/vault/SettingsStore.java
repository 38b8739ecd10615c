/*
 * Keeps the hide-icon, fake-passcode and fake-crash settings and persists them as HideVideoUtils
 * string preferences. save writes the fake passcode under its own key and a JSON object of all
 * three fields under the settings key. load parses that JSON but takes the passcode from its
 * separate key. With no stored JSON, or JSON that fails to parse, load returns defaults: both
 * flags false and an empty passcode.
 */
package app.vault;

import app.cynebex.HideVideoUtils;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {

    private static String settingsKey = "Settings";
    private static String hideIconTag = "hide_icon_tag";
    private static String fakePasscodeTag = "fake_passcode_tag";

    private static String fakeCrashTag = "fake_crash_tag";

    private String fakePasscode = "";
    private boolean hideIcon = false;
    private boolean fakeCrash = false;

    public static SettingsStore load(Context context){
        SettingsStore settingsStore = null;
       String json = HideVideoUtils.getStringPref(settingsKey,context);
       if (json == null||json.equals("")) {
           settingsStore = new SettingsStore();
       } else {
           Log.v("debug","json string loaded");
           try {
               JSONObject obj = new JSONObject(json);
               settingsStore = new SettingsStore();
               // setHideIcon clears fakePasscode, so it has to run before setFakePasscode here or
               // the loaded passcode would be wiped.
               settingsStore.setHideIcon(obj.getBoolean(hideIconTag));
               settingsStore.setFakePasscode(HideVideoUtils.getStringPref(fakePasscodeTag,context));

               // JSON saved without the fake-crash key leaves fakeCrash false instead of throwing.
               if (obj.has(fakeCrashTag)){
                   settingsStore.setFakeCrash(obj.getBoolean(fakeCrashTag));
               }

           } catch (JSONException e) {
               e.printStackTrace();
               // getBoolean throws when the hide-icon key is missing or not a boolean, so such
               // JSON yields a fresh default store, passcode included.
               settingsStore = new SettingsStore();
           }
       }

       return settingsStore;
    }

    public String getFakePasscode() {
        return fakePasscode;
    }

    public boolean isFakeCrash() {
        return fakeCrash;
    }

    public boolean isHideIcon() {
        return hideIcon;
    }

    public void save(Context context) throws JSONException {
        Log.v("debug","save settings");
        HideVideoUtils.savePref(fakePasscode,context,fakePasscodeTag);
        HideVideoUtils.savePref(toJson(),context,settingsKey);
    }

    public void setFakePasscode(String fakePasscode) {
        this.fakePasscode = fakePasscode;
    }

    public void setFakeCrash(boolean fakeCrash) {
        this.fakeCrash = fakeCrash;
    }

    public void setHideIcon(boolean hideIcon) {
        this.hideIcon = hideIcon;
        fakePasscode = "";
    }

    public String toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(hideIconTag,hideIcon);
        obj.put(fakePasscodeTag,fakePasscode);
        obj.put(fakeCrashTag, fakeCrash);
        return obj.toString();
    }
}
