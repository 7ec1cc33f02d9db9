package com.p.launcher.setting;

import android.content.Context;
import androidx.preference.PreferenceManager;

/** Reads the launcher's settings from the default shared preferences. */
public final class LauncherPrefs {
    private LauncherPrefs() {
    }

    public static String getStringCustomDefault(Context context, String key, String defaultValue) {
        // Gives defaultValue when the key is absent; a value stored under another type throws
        // ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
