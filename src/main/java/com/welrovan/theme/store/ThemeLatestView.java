package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import bean.ThemeItem;

import com.welrovan.plauncher.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The grid of the latest online themes, loaded from the store off the UI thread. */
public class ThemeLatestView extends FrameLayout {
    static int sSortType;
    /**
     * One thread serves every load, so loads run in the order update is called and a later one
     * never overtakes an earlier one.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    final ArrayList<ThemeItem> items = new ArrayList<>();
    int themeIndex;
    Context mContext;
    final ThemeLatestAdapter adapter;
    final View loading;

    public ThemeLatestView(Context context) {
        super(context);
        mContext = context;
        inflate(context, R.layout.theme_latest_view, this);
        GridView grid = (GridView) findViewById(R.id.theme_grid);
        grid.setNumColumns(getResources().getInteger(R.integer.theme_grid_columns_online));
        // The context must be an Activity, or this cast throws.
        adapter = new ThemeLatestAdapter((Activity) context, items);
        grid.setAdapter(adapter);
        loading = findViewById(R.id.theme_loading);
    }

    /** Loads the list again; ThemeListCallback hands the result to the grid. */
    void update() {
        themeIndex = 0;
        loading.setVisibility(View.VISIBLE);
        // Loader and callback share this list; a fresh one per call keeps one load's results apart
        // from another's.
        final ArrayList tmp = new ArrayList();
        final LatestThemeLoader loader = new LatestThemeLoader(this, tmp);
        final ThemeListCallback callback = new ThemeListCallback(this, tmp);
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                loader.run();
                // The callback runs on the loader thread, right after the load, and is always
                // passed null.
                callback.back(null);
            }
        });
    }

    /** The loader reads the stored sort order, so a new order is a new load. */
    void onSortChanged() {
        update();
    }

    void release() {
        adapter.release();
    }
}
