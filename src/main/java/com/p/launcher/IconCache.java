/*
 * Keeps one rendered icon per component in a map guarded by the cache's own monitor. loadIcon()
 * renders off the UI thread through BackgroundTasks and stores the result. It then posts a
 * DeferredCall holding the view and this cache to the main handler.
 */
package com.p.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.welrovan.plauncher.R;

import common.BackgroundTasks;
import favorites.DeferredCall;

import java.util.HashMap;

/**
 * App icons as FastBitmapDrawables, one per component. Icons load off the UI thread; the view
 * that asked is then refreshed on the main thread.
 */
public class IconCache {
    private final Context context;
    private final int iconSize;
    private final HashMap<ComponentName, FastBitmapDrawable> icons = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public IconCache(Context context) {
        // Holding the application context keeps no activity alive for as long as the cache lives.
        this.context = context.getApplicationContext();
        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
    }

    /** The loaded icon, or null while it is not loaded yet. */
    public synchronized FastBitmapDrawable getIcon(ComponentName cn) {
        return icons.get(cn);
    }

    /**
     * Nothing marks a load as in progress, so asking twice for the same component renders twice
     * and the later result replaces the earlier one.
     */
    public void loadIcon(BubbleTextView view, ComponentName cn) {
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                FastBitmapDrawable icon = createIcon(cn);
                synchronized (IconCache.this) {
                    icons.put(cn, icon);
                }
                mainHandler.post(new DeferredCall(1, view, IconCache.this));
            }
        }, null);
    }

    private FastBitmapDrawable createIcon(ComponentName cn) {
        PackageManager pm = context.getPackageManager();
        Drawable drawable;
        try {
            drawable = pm.getActivityIcon(cn);
        } catch (PackageManager.NameNotFoundException e) {
            // A component that cannot be found gets the system's default icon, so every load
            // stores a drawable.
            drawable = pm.getDefaultActivityIcon();
        }
        // Every icon is redrawn into a square ARGB bitmap of app_icon_size, whatever the source
        // drawable's own size.
        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, iconSize, iconSize);
        drawable.draw(new Canvas(bitmap));
        return new FastBitmapDrawable(bitmap);
    }
}
