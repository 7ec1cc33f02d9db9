/*
 * Lists the files in the app's wallpaper folder as a two-column grid, newest first. update posts
 * WallpaperLoadRunnable. loadWallpapers refills the shared items list from the folder, and
 * showWallpapers either builds the adapter on that list or tells the existing adapter it changed.
 * WallpaperLatestView uses the same folder path for downloads, so a downloaded wallpaper shows up
 * here on the next update.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.gallery.WallpaperListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import model.WallpaperItem;

/** The wallpapers already on this device: the files of the wallpaper folder, newest first. */
public class WallpaperLocalView extends RecyclerView {
    /**
     * The adapter is built on this one list, so it is refilled in place rather than replaced.
     */
    final ArrayList<WallpaperItem> items = new ArrayList<>();

    public WallpaperLocalView(Context context) {
        super(context);
        setLayoutManager(new GridLayoutManager(context, 2));
    }

    /** The folder that downloaded wallpapers are kept in, ending in "/". */
    static String folder(Context context) {
        // The folder is inside app-private storage, and the trailing slash lets callers append a
        // file name directly.
        return context.getFilesDir() + "/wallpaper/";
    }

    /** Lists the folder again, once the view has been laid out. */
    void update() {
        post(new WallpaperLoadRunnable(this));
    }

    static void loadWallpapers(WallpaperLocalView view) {
        // listFiles gives null when the folder does not exist yet. The items are cleared first, so
        // a missing folder empties the grid.
        File[] files = new File(folder(view.getContext())).listFiles();
        view.items.clear();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts by modification time in descending order, so the
                // newest file comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            // Subfolders and other non-files are skipped.
            if (file.isFile()) {
                WallpaperItem item = new WallpaperItem();
                item.name = file.getName();
                item.localPath = file.getPath();
                view.items.add(item);
            }
        }
    }

    static void showWallpapers(WallpaperLocalView view) {
        // The adapter is created on the first show, by which point items has been filled.
        if (view.getAdapter() == null) {
            view.setAdapter(new WallpaperListAdapter((Activity) view.getContext(), view.items));
        } else {
            view.getAdapter().notifyDataSetChanged();
        }
    }
}
