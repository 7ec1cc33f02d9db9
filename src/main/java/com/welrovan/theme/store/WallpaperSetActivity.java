/*
 * Does the whole set step on one worker thread. It downloads the file when it is missing and a url
 * exists, decodes it, cuts out the crop rectangle when one was passed, and hands the bitmap to
 * WallpaperManager. Progress reaches the bar through WallpaperSetActivityRef, which posts each
 * value to the UI thread. In every case the worker then finishes the activity on the UI thread:
 * RESULT_OK when the file decoded to a bitmap, RESULT_CANCELED when it did not.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.welrovan.plauncher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import model.WallpaperItem;

/**
 * Sets a picked wallpaper (extra "wallpaper_data"): downloads its url into its local path with a
 * progress bar unless the file is there already, sets it (only the extra "crop_rect" of it, when
 * given) as the wallpaper and returns the item.
 */
public class WallpaperSetActivity extends Activity {
    ProgressBar progressBar;
    private WallpaperItem item;

    /** Hands download progress to the UI thread. */
    public static final class WallpaperSetActivityRef {
        final WallpaperSetActivity activity;

        WallpaperSetActivityRef(WallpaperSetActivity activity) {
            this.activity = activity;
        }

        /**
         * This is called from the worker thread, and each value is posted, so the bar only changes
         * on the UI thread.
         */
        void onProgress(int progress) {
            activity.runOnUiThread(new ProgressUpdateRunnable(this, progress));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (WallpaperItem) getIntent().getSerializableExtra("wallpaper_data");
        setContentView(R.layout.wallpaper_set_activity);
        progressBar = (ProgressBar) findViewById(R.id.wallpaper_progress);
        final WallpaperSetActivityRef ref = new WallpaperSetActivityRef(this);
        // The rectangle is null unless the crop screen supplied one; when present, only that part
        // of the image becomes the wallpaper.
        final Rect crop = getIntent().getParcelableExtra("crop_rect");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    File file = new File(item.localPath);
                    // An existing file is used as it is. With no file and no url, decoding gives
                    // null below and the result is cancelled.
                    if (!file.exists() && item.url != null) {
                        download(item.url, file, ref);
                    }
                    // This is reported even when the download was skipped, so the bar always ends
                    // full before decoding.
                    ref.onProgress(100);
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap != null && crop != null) {
                        // The rectangle is in the decoded bitmap's pixels, as getCropRect gives
                        // it. For example, (100, 200, 1180, 2600) keeps a 1080 by 2400 part.
                        bitmap = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
                    }
                    if (bitmap != null) {
                        WallpaperManager.getInstance(WallpaperSetActivity.this).setBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The bitmap is copied into a final local so the UI runnable can read it.
                final Bitmap set = bitmap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The item goes back with either result code.
                        setResult(set == null ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra("wallpaper_data", item));
                        finish();
                    }
                });
            }
        }).start();
    }

    /** Writes the url's body to the file, reporting the share done. */
    static void download(String url, File file, WallpaperSetActivityRef ref) throws Exception {
        // Creates the wallpaper folder the first time; this makes no difference when the folder
        // already exists.
        file.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            // The content length is -1 when the server sends none, and then no progress is
            // reported until the final 100.
            long total = connection.getContentLengthLong();
            long done = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // done < total leaves 100 for the caller's final report. For example, 4096 of
                // 16384 bytes reports 25.
                if (total > 0 && done < total) {
                    ref.onProgress((int) (done * 100 / total));
                }
            }
        } finally {
            // This runs after the try has closed both streams.
            connection.disconnect();
        }
    }
}
