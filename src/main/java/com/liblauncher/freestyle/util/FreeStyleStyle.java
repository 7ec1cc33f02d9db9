package com.liblauncher.freestyle.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One free-style look: a shape and its colour, with the widget's apps, apps count, labels flag
 * and corner ratio. Icons and labels are loaded from the package manager and kept until the apps
 * change.
 */
public class FreeStyleStyle implements ShapeView.ShapeStyle {
    public final int shape;
    public final int color;
    public float cornerRatio;
    int appsCount;
    boolean showLabels;
    ArrayList<FreeStyleAppInfo> apps = new ArrayList<>();
    final HashMap<Integer, Drawable> icons = new HashMap<>();
    final HashMap<Integer, CharSequence> labels = new HashMap<>();
    private final Context context;

    /** The widget that shows this style. */
    public interface StyleListener {
    }

    public FreeStyleStyle(Context context, int shape, int color) {
        this.context = context;
        this.shape = shape;
        this.color = color;
    }

    @Override
    public void init() {
        // Defaults for a fresh style: six apps, labels on, corners at 0.2 of the half-side, no
        // apps placed.
        appsCount = 6;
        showLabels = true;
        cornerRatio = 0.2f;
        apps = new ArrayList<>();
    }

    @Override
    public void prepare() {
        // Empties the caches; the next refresh loads every app again.
        icons.clear();
        labels.clear();
    }

    /** Loads the icon and label of each app not loaded yet; apps no longer installed are left out. */
    @Override
    public void refresh() {
        PackageManager pm = context.getPackageManager();
        for (FreeStyleAppInfo app : apps) {
            // Loaded indexes are skipped, so of two apps with one index the first wins; a failed
            // load is tried again next refresh.
            if (!icons.containsKey(app.index)) {
                try {
                    ActivityInfo info = pm.getActivityInfo(app.key.componentName, 0);
                    icons.put(app.index, info.loadIcon(pm));
                    labels.put(app.index, info.loadLabel(pm));
                } catch (PackageManager.NameNotFoundException e) {
                    // Not installed any more: the slot stays empty.
                }
            }
        }
    }

    @Override
    public void setAppsCount(int count) {
        // ShapeView reads this only in rebuild, so the slots change only once that runs.
        appsCount = count;
    }

    @Override
    public void setApps(ArrayList list) {
        // Keeps the caller's list itself; its elements must be FreeStyleAppInfo, or refresh throws
        // ClassCastException.
        apps = list;
        refresh();
    }

    @Override
    public void setShowLabels(boolean show) {
        showLabels = show;
    }

    /** The widget names itself here; the style calls nothing back. */
    public void setStyleListener(StyleListener listener) {
    }

    /** The launcher's apps changed: icons and labels load again. */
    public void onAppsChanged() {
        // Nothing reloads until refresh runs.
        prepare();
    }
}
