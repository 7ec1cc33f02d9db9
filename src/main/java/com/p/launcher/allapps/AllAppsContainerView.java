/*
 * Lays out the all-apps list as up to three titled sections of four-column rows: the most used and
 * the recently used apps, each capped at four and matched from the FavoriteStore records, then
 * every listed app. setApps copies and sorts the apps and rebuilds. While attached, the view
 * listens to the store; each change callback drops any queued refresh and posts one, so several
 * changes before the next frame cause a single rebuild on the UI thread. Nothing is drawn until
 * setApps has supplied the icon cache.
 */
package com.p.launcher.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.p.launcher.AppInfo;
import com.p.launcher.BubbleTextView;
import com.p.launcher.IconCache;
import com.welrovan.plauncher.R;

import favorites.FavoriteStore;
import favorites.ItemComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The all-apps list: the most used and the recently used apps from the FavoriteStore's records,
 * then every app, newest install first. Rebuilt on the UI thread whenever the records change.
 */
public class AllAppsContainerView extends LinearLayout implements FavoriteStore.ChangeListener {
    /**
     * Serves both as the row width and as the cap on each recorded section.
     */
    private static final int COLUMNS = 4;
    private final ArrayList<AppInfo> apps = new ArrayList<>();
    private IconCache iconCache;
    private OnClickListener appClickListener;
    /**
     * One shared instance, so removeCallbacks can find and drop a refresh that is already queued.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            rebuild();
        }
    };

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setApps(List<AppInfo> list, IconCache iconCache, OnClickListener appClickListener) {
        this.iconCache = iconCache;
        this.appClickListener = appClickListener;
        apps.clear();
        apps.addAll(list);
        // The caller's list keeps its order; only this copy is sorted.
        Collections.sort(apps, new ItemComparator(1));
        rebuild();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FavoriteStore.getInstance(getContext()).addListener(this);
        // Rebuilding on attach picks up record changes made while the view was detached and not
        // listening.
        rebuild();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FavoriteStore.getInstance(getContext()).removeListener(this);
    }

    @Override
    public void onAppInstallChange() {
        // Three changes before the next frame leave exactly one queued refresh.
        removeCallbacks(refresh);
        post(refresh);
    }

    @Override
    public void onRecentChange() {
        removeCallbacks(refresh);
        post(refresh);
    }

    private void rebuild() {
        removeAllViews();
        // Until setApps has run, the view stays empty.
        if (iconCache == null) {
            return;
        }
        FavoriteStore store = FavoriteStore.getInstance(getContext());
        addSection(R.string.all_apps_most_used, recorded(store.getInstalledByCount()));
        addSection(R.string.all_apps_recent, recorded(store.getInstalledByRecent()));
        addSection(R.string.all_apps_all, apps);
    }

    /** The listed apps that the records name, in the records' order, one row at most. */
    private ArrayList<AppInfo> recorded(List items) {
        ArrayList<AppInfo> result = new ArrayList<>();
        for (Object o : items) {
            FavoriteStore.FavoriteItem item = (FavoriteStore.FavoriteItem) o;
            for (AppInfo app : apps) {
                // Matches past the fourth are skipped, but both loops still run to the end;
                // records A to E, all listed, give A, B, C, D.
                if (result.size() < COLUMNS && app.componentName.equals(item.componentName)) {
                    result.add(app);
                }
            }
        }
        return result;
    }

    private void addSection(int titleRes, List<AppInfo> section) {
        // An empty section gets no title either.
        if (section.isEmpty()) {
            return;
        }
        TextView title = new TextView(getContext());
        title.setText(titleRes);
        addView(title);
        LinearLayout row = null;
        for (int i = 0; i < section.size(); i++) {
            // Every fourth icon starts a row: six apps give rows of four and two, and since each
            // icon has weight 1 of 4, a short row's icons keep a quarter width.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                addView(row);
            }
            BubbleTextView icon = new BubbleTextView(getContext());
            icon.applyFromApp(section.get(i), iconCache);
            icon.setOnClickListener(appClickListener);
            row.addView(icon, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
