package com.welrovan.theme.store.config;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The store's config service: asks the store server for the theme list and the wallpaper list,
 * and sends it like counts. The server's address is the setting "store_server" in
 * "store_pref_file" (for example http://127.0.0.1:8080/); with none set there is no server and
 * the list is null. Here the server is the local stand-in stubs/storeserver/StoreServer.
 */
public final class ThemeConfigService {
    /**
     * volatile, because init writes it on one thread and fetches read it on others.
     */
    private static volatile String server;
    private static final ExecutorService LIKES = Executors.newSingleThreadExecutor();

    private ThemeConfigService() {
    }

    /** Reads the server setting. */
    public static void init(Context context) {
        String url = context.getSharedPreferences("store_pref_file", 0).getString("store_server", null);
        // A missing trailing "/" is added, so paths such as "themes.json" append straight on.
        server = url == null || url.isEmpty() ? null : (url.endsWith("/") ? url : url + "/");
    }

    /** The catalog JSON from the server; null when no server is set. */
    public static String getThemesJson() throws IOException {
        return fetch("themes.json");
    }

    /** The wallpaper list JSON from the server; null when no server is set. */
    public static String getWallpapersJson() throws IOException {
        return fetch("wallpapers.json");
    }

    private static String fetch(String path) throws IOException {
        // This reads the server once, so a concurrent init can't change it between the check and
        // the use.
        String base = server;
        if (base == null) {
            return null;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream; with a non-empty buffer it never returns
            // 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever the server declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Sends +1 or -1 for the theme to the server, off the calling thread; nothing without a server. */
    public static void like(final String name, final int delta) {
        // The server is taken at call time, not when the task runs.
        final String base = server;
        if (base == null || name == null) {
            return;
        }
        // One thread sends the likes in call order.
        LIKES.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(base + "like?name=" + Uri.encode(name) + "&delta=" + delta);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    // Reading the response code sends the request; the body is never read.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
