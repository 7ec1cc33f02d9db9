package com.welrovan.theme.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import bean.ThemeItem;
import model.WallpaperItem;
import storeserver.StoreServer;
import util.BitmapUtils;

/**
 * What the store's tests share: the local store server, a wait that gives loads real time, and the
 * names of listed items.
 */
final class StoreTestSupport {
    /**
     * Holds only static helpers; it is never instantiated.
     */
    private StoreTestSupport() {
    }

    /** Starts the local store server on its data folder and points the app's setting at it. */
    static StoreServer startServer(Context context) throws IOException {
        // The data folder path is relative to the working directory the tests run from.
        StoreServer server = new StoreServer(new File("stubs/store-data"), 0);
        // commit writes at once rather than in the background, so the store reads the local
        // server's URL from its first request.
        context.getSharedPreferences("store_pref_file", 0).edit().putString("store_server", server.url()).commit();
        return server;
    }

    /** Runs the main looper, in real time too, until the condition holds (15 s of each at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of 50 ms give at most 15 s of looper time and 15 s of real sleep. The sleep
        // lets loads on other threads progress, and idleFor then runs whatever they posted to the
        // main thread.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Fails the test when the limit runs out before the condition holds.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Binds a view to an online theme whose preview loads from the server, then again to an
     * installed one whose 20-pixel-wide preview file is set at once; once a new view of the online
     * theme shows its preview, the width of the image that the reused view shows.
     */
    static int reusedImageWidth(Activity activity, StoreServer server, Function<ArrayList<ThemeItem>, BaseAdapter> adapterOf,
            int imageId) throws InterruptedException {
        ThemeItem online = new ThemeItem();
        online.name = "Neon";
        online.isOnline = true;
        online.previewUrl = server.url() + "preview/Neon/preview1.png";
        ThemeItem local = new ThemeItem();
        local.name = "Local";
        local.packageName = "com.welrovan.theme.Local";
        local.previewPath = activity.getFilesDir() + "/p.png";
        BitmapUtils.saveBitmap(Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888), local.previewPath);
        BaseAdapter adapter = adapterOf.apply(new ArrayList<>(Arrays.asList(online, local)));
        GridView parent = new GridView(activity);
        // The reused view starts the online preview load at position 0, then is bound at once to
        // the local theme at position 1, as a recycled view would be.
        View reused = adapter.getView(0, null, parent);
        adapter.getView(1, reused, parent);
        // A fresh view of the online theme shows when that load has finished.
        ImageView fresh = (ImageView) adapter.getView(0, null, parent).findViewById(imageId);
        waitFor(() -> fresh.getDrawable() instanceof BitmapDrawable);
        // The load's result reaches both views together, or the reused one just after.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // A width of 20 means the local preview survived the late result. Any other width means
        // the online image landed on the reused view.
        return ((BitmapDrawable) ((ImageView) reused.findViewById(imageId)).getDrawable()).getBitmap().getWidth();
    }

    /** The name of each item, a ThemeItem or a WallpaperItem, in order. */
    static List<String> names(List<?> items) {
        ArrayList<String> names = new ArrayList<>();
        for (Object item : items) {
            // Any item that is not a ThemeItem is cast to WallpaperItem, so other types throw
            // ClassCastException.
            names.add(item instanceof ThemeItem ? ((ThemeItem) item).name : ((WallpaperItem) item).name);
        }
        return names;
    }
}
