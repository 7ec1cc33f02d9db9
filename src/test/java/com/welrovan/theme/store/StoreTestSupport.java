package com.welrovan.theme.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import bean.ThemeItem;
import model.WallpaperItem;
import storeserver.StoreServer;

/**
 * What the store's tests share: the local store server, a wait that gives loads real time, and the
 * names of listed items.
 */
final class StoreTestSupport {
    private StoreTestSupport() {
    }

    /** Starts the local store server on its data folder and points the app's setting at it. */
    static StoreServer startServer(Context context) throws IOException {
        StoreServer server = new StoreServer(new File("stubs/store-data"), 0);
        context.getSharedPreferences("store_pref_file", 0).edit().putString("store_server", server.url()).commit();
        return server;
    }

    /** Runs the main looper, in real time too, until the condition holds (15 s of each at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The name of each item, a ThemeItem or a WallpaperItem, in order. */
    static List<String> names(List<?> items) {
        ArrayList<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof ThemeItem ? ((ThemeItem) item).name : ((WallpaperItem) item).name);
        }
        return names;
    }
}
