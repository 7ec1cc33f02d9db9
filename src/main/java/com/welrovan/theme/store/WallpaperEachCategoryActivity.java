/*
 * Shows the store wallpapers of one category. onCreate sets up the grid, schedules the time-out on
 * the grid and starts a new thread that calls WallpaperLatestView.loadWallpapers, which matches
 * the category ignoring case. The result returns to the UI thread. A non-empty list hides the
 * loading view and fills the grid, while an empty one changes nothing and leaves the loading view
 * for the time-out. onDestroy removes a pending time-out and releases the adapter.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.theme.gallery.WallpaperLatestAdapter;

import com.welrovan.plauncher.R;

import java.util.ArrayList;

import model.WallpaperItem;

/** The online wallpapers of one category (extra "category"); a tap sets one. */
public class WallpaperEachCategoryActivity extends Activity {
    /** How long the loading view shows before an empty list counts as a time-out. */
    static final long TIMEOUT_MS = 10000;

    final ArrayList<WallpaperItem> wallpaperList = new ArrayList<>();
    private WallpaperLatestAdapter adapter;
    private View loading;
    private GridView grid;
    private WallpaperTimeoutRunnable timeout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KKStoreTabHostActivity.initStore(this);
        final String category = getIntent().getStringExtra("category");
        setTitle(category);
        setContentView(R.layout.wallpaper_category_activity);
        grid = (GridView) findViewById(R.id.wallpaper_grid);
        grid.setNumColumns(getResources().getInteger(R.integer.theme_gire_wallpaper_column));
        adapter = new WallpaperLatestAdapter(this, wallpaperList);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WallpaperEachCategoryActivity.this, WallpaperSetActivity.class);
                // The item is taken from the tapped cell's tag, not looked up in wallpaperList by
                // position.
                intent.putExtra("wallpaper_data", (WallpaperItem) view.getTag());
                startActivity(intent);
            }
        });
        loading = findViewById(R.id.wallpaper_loading);
        timeout = new WallpaperTimeoutRunnable(this);
        // The time-out is posted on the grid so that onDestroy can remove it through the same
        // view.
        grid.postDelayed(timeout, TIMEOUT_MS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs off the UI thread because loadWallpapers fetches over the network. A
                // null category would list every wallpaper.
                final ArrayList<WallpaperItem> found = WallpaperLatestView.loadWallpapers(WallpaperEachCategoryActivity.this, category);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isDestroyed stops the code from touching views after the activity is
                        // gone.
                        if (found.isEmpty() || isDestroyed()) {
                            return;
                        }
                        hideLoading(WallpaperEachCategoryActivity.this);
                        // Only this UI-thread code writes to wallpaperList, so the adapter never
                        // sees the list change off the main thread.
                        wallpaperList.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * The method is static, so code that holds the activity can hide its loading view without
     * calling an instance method.
     */
    static void hideLoading(WallpaperEachCategoryActivity activity) {
        activity.loading.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Removes a time-out that has not run yet, so it cannot fire after the activity is
        // destroyed.
        grid.removeCallbacks(timeout);
        adapter.release();
        super.onDestroy();
    }
}
