/*
 * Wraps the app's default SharedPreferences for boolean settings, turning each resource id into
 * its key text on every read and write.
 */
package com.selrenix.recorder.screenrecorder.videorecorder.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** SharedPreferences keyed by the text of a string resource. */
public class Preferences {
    private final Context context;
    private final SharedPreferences prefs;

    public Preferences(Context context) {
        this.context = context;
        // The same default file that MediaUtils.isPro reads directly.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(int key, boolean defValue) {
        return prefs.getBoolean(context.getString(key), defValue);
    }

    public void putBoolean(int key, boolean value) {
        // apply writes to disk in the background; a getBoolean straight after still sees the new
        // value in memory.
        prefs.edit().putBoolean(context.getString(key), value).apply();
    }
}
