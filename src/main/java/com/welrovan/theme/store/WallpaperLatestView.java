package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.gallery.WallpaperListAdapter;

import com.welrovan.theme.store.config.ThemeConfigService;

import java.util.ArrayList;

import model.WallpaperItem;

import org.json.JSONArray;
import org.json.JSONObject;

/** The store's online wallpapers in two square columns, loaded from the store off the UI thread. */
public class WallpaperLatestView extends RecyclerView {
    final ArrayList<WallpaperItem> items = new ArrayList<>();
    final WallpaperListAdapter adapter;

    public WallpaperLatestView(Context context) {
        super(context);
        setLayoutManager(new GridLayoutManager(context, 2));
        addItemDecoration(new GridSpacingDecoration(this));
        // The context must be an Activity, or this cast throws.
        adapter = new WallpaperListAdapter((Activity) context, items);
        setAdapter(adapter);
    }

    /** Loads the list again and shows it. */
    void update() {
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fetch fault gives an empty list, and that empty list then clears the grid.
                final ArrayList<WallpaperItem> found = loadWallpapers(context, null);
                // post runs on the UI thread, so items is only changed there.
                post(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        items.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * The server's wallpapers, all or those of one category, as listed. Each one's local path is
     * its file name in the wallpaper folder, where it is kept once it is downloaded. Fetching or
     * reading faults give an empty list.
     */
    static ArrayList<WallpaperItem> loadWallpapers(Context context, String category) {
        ArrayList<WallpaperItem> list = new ArrayList<>();
        try {
            String json = ThemeConfigService.getWallpapersJson();
            // Null or empty text gives no items, and so does a body with no "wallpapers" array.
            JSONArray arr = TextUtils.isEmpty(json) ? null : new JSONObject(json).optJSONArray("wallpapers");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject one = arr.getJSONObject(i);
                WallpaperItem item = new WallpaperItem();
                item.name = one.optString("name");
                item.category = one.optString("category");
                item.url = one.optString("url");
                // Entries without a url are skipped. The category match ignores case, and a null
                // category takes every entry.
                if (TextUtils.isEmpty(item.url) || (category != null && !category.equalsIgnoreCase(item.category))) {
                    continue;
                }
                // The file name is the url's last path segment: ".../img/sea.jpg" gives folder +
                // "sea.jpg". A url with no '/' keeps all its text, and two urls ending alike share
                // one file.
                item.localPath = WallpaperLocalView.folder(context) + item.url.substring(item.url.lastIndexOf('/') + 1);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
