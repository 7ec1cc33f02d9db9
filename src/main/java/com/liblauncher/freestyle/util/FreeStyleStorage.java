/*
 * Reads and writes each free-style widget's settings in one preferences file. Every key starts
 * with the widget id, so widgets never share a key; for example, widget 7's style sits under
 * "7free_style_style_id". The getters fall back to defaults when nothing is stored: no style,
 * labels shown, a corner of 20 and an alpha of 100.
 */
package com.liblauncher.freestyle.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.liblauncher.compat.ComponentKey;

import java.util.ArrayList;

/**
 * Each free-style widget's settings, in the preferences file free_style_share_pre under keys that
 * start with the widget id. Style id 100 means no style chosen yet.
 */
public final class FreeStyleStorage {
    public static final int NO_STYLE = 100;

    private FreeStyleStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        // Multi-process mode asks the system to reload the file when another process has changed
        // it.
        return context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS);
    }

    public static int getStyleId(int widgetId, Context context) {
        return prefs(context).getInt(widgetId + "free_style_style_id", NO_STYLE);
    }

    public static void saveStyleId(Context context, int widgetId, int styleId) {
        // commit() writes at once and blocks until the write finishes, unlike apply().
        prefs(context).edit().putInt(widgetId + "free_style_style_id", styleId).commit();
    }

    public static boolean getShowLabels(int widgetId, Context context) {
        return prefs(context).getBoolean(widgetId + "free_style_show_labels", true);
    }

    /** Percent of the shape's shorter half-side. */
    public static int getCornerRadius(int widgetId, Context context) {
        return prefs(context).getInt(widgetId + "free_style_corner_radius", 20);
    }

    /** Percent opacity of the shape. */
    public static int getAlpha(int widgetId, Context context) {
        return prefs(context).getInt(widgetId + "free_style_alpha", 100);
    }

    /** One line per app: its index, then its component. The apps are this user's. */
    public static void saveApps(Context context, int widgetId, ArrayList<FreeStyleAppInfo> apps) {
        StringBuilder lines = new StringBuilder();
        for (FreeStyleAppInfo app : apps) {
            // The format is the index, a space, then the flattened component, for example "2
            // pkg/pkg.Main", one app per line.
            lines.append(app.index).append(' ').append(app.key.componentName.flattenToString()).append('\n');
        }
        prefs(context).edit().putString(widgetId + "free_style_apps", lines.toString()).commit();
    }

    public static ArrayList<FreeStyleAppInfo> getApps(Context context, int widgetId) {
        ArrayList<FreeStyleAppInfo> apps = new ArrayList<>();
        // When nothing is stored, the empty string splits into one empty line, which the check
        // below skips, so the list comes back empty.
        for (String line : prefs(context).getString(widgetId + "free_style_apps", "").split("\n")) {
            int space = line.indexOf(' ');
            // space > 0 requires a non-empty index before the first space. Lines without one are
            // dropped.
            if (space > 0) {
                ComponentName cn = ComponentName.unflattenFromString(line.substring(space + 1));
                // The user profile is not stored, so every app read back is keyed to the calling
                // process's user.
                apps.add(new FreeStyleAppInfo(Integer.parseInt(line.substring(0, space)),
                        new ComponentKey(cn, Process.myUserHandle())));
            }
        }
        return apps;
    }
}
