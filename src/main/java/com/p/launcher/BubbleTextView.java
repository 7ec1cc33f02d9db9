package com.p.launcher;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A launcher icon: the app's icon above its label.
 */
public class BubbleTextView extends TextView {
    private AppInfo app;
    private IconCache iconCache;

    public BubbleTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setMaxLines(2);
    }

    public AppInfo getApp() {
        return app;
    }

    /** Shows the app; its icon comes from the cache, or later once the cache has loaded it. */
    public void applyFromApp(AppInfo app, IconCache iconCache) {
        this.app = app;
        this.iconCache = iconCache;
        setText(app.title);
        // On a miss the cache loads the icon and refreshes this view later on the main thread.
        FastBitmapDrawable icon = iconCache.getIcon(app.componentName);
        if (icon != null) {
            applyIcon(icon);
        } else {
            iconCache.loadIcon(this, app.componentName);
        }
    }

    private void applyIcon(FastBitmapDrawable icon) {
        int size = getResources().getDimensionPixelSize(com.welrovan.plauncher.R.dimen.app_icon_size);
        // setCompoundDrawables draws with the bounds already set, so they must be set first.
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
    }

    /** Shows the app's icon once the cache holds it. */
    public static void refreshIcon(BubbleTextView view, IconCache iconCache) {
        // Reads the view's current app, so a view rebound meanwhile shows its new app's icon if
        // cached; call only after applyFromApp.
        FastBitmapDrawable icon = iconCache.getIcon(view.app.componentName);
        if (icon != null) {
            view.applyIcon(icon);
        }
    }

    /** A deferred bind: shows the view's app again, with its icon. */
    public static void onDeferredRun(BubbleTextView view) {
        // Nothing to show before the first bind.
        if (view.app != null) {
            view.applyFromApp(view.app, view.iconCache);
        }
    }
}
