package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import api.ThemeApiClient;
import bean.ThemeItem;

import util.Globals;
import com.bumptech.glide.Glide;
import com.p.ad.billing.UpgradePrimeDialogActivity;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.ThemeConfigService;

import dialog.ConfirmDialog;
import display.DisplayInfo;
import preview.PreviewPager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The download screen of one online theme, given as the "theme_data" extra: its previews, its
 * like, and the download (or download and apply) of its zip into the theme folder
 * Globals.themeFolder + name.
 */
public class ThemeDownloadActivity extends Activity {
    /**
     * Prefix plus theme name gives the theme's package name, the same form parseThemes builds.
     */
    static final String THEME_PACKAGE_PREFIX = "com.welrovan.theme.";
    /**
     * A single shared thread runs downloads one at a time in request order, so two downloads never
     * write the same cache folder at once.
     */
    private static final ExecutorService DOWNLOADS = Executors.newSingleThreadExecutor();

    ThemeItem themeData;
    /**
     * Slot i holds preview i and stays null until that preview has loaded.
     */
    final ArrayList<Bitmap> previewBitmaps = new ArrayList<>();
    String savePath;
    int likeNum;
    boolean isLike;
    TextView likeNumView;
    ImageView likeIcon;
    boolean applyAfterDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KKStoreTabHostActivity.initStore(this);
        themeData = (ThemeItem) getIntent().getSerializableExtra("theme_data");
        setTitle(themeData.name);
        setContentView(R.layout.theme_download_activity);
        ((TextView) findViewById(R.id.theme_name)).setText(themeData.name);
        ((TextView) findViewById(R.id.theme_size)).setText(getString(R.string.theme_zip_size, themeData.zipSize));
        likeNumView = (TextView) findViewById(R.id.theme_like_num);
        likeIcon = (ImageView) findViewById(R.id.theme_like_icon);
        likeNum = ThemeApiClient.getThemeLikeNum(this, themeData.likeNum, themeData.name);
        isLike = ThemeApiClient.getThemeIsLike(this, themeData.name);
        likeNumView.setText("" + likeNum);
        likeIcon.setImageResource(isLike ? R.drawable.ic_love_selected : R.drawable.ic_love);
        findViewById(R.id.theme_like).setOnClickListener(new ThemeLikeClickListener(this));

        // One slot per preview, filled as each preview arrives; the first one sizes the pager.
        for (int i = 0; i < themeData.previewUrls.size(); i++) {
            // The list is sized up front so each target can fill its own index, whatever order the
            // previews arrive in.
            previewBitmaps.add(null);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.preview_pager);
        PreviewPager adapter = new PreviewPager(this, previewBitmaps);
        pager.setAdapter(adapter);
        for (int i = 0; i < themeData.previewUrls.size(); i++) {
            Glide.with(this).load(themeData.previewUrls.get(i)).into(new ThemePreviewTarget(this, i, adapter,
                    DisplayInfo.screenHeight * 2 / 3, DisplayInfo.screenWidth, pager));
        }
        // The preview is kept as the downloaded theme's picture in the Mine tab.
        savePath = previewPath(themeData.name);
        Glide.with(this).load(themeData.previewUrl).into(new ThemeBitmapTarget(this));

        View download = findViewById(R.id.theme_download);
        View downloadApply = findViewById(R.id.theme_download_apply);
        if (themeData.isPrime) {
            // A prime theme is a paid one: its button offers the prime upgrade instead of the download.
            ((TextView) download).setText(R.string.theme_prime);
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ThemeDownloadActivity.this, UpgradePrimeDialogActivity.class));
                }
            });
            downloadApply.setVisibility(View.GONE);
        } else {
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm(false);
                }
            });
            downloadApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm(true);
                }
            });
        }
    }

    private void confirm(boolean apply) {
        // Remembered for the dialog listener, which ends in startDownload(); the last button
        // pressed decides.
        applyAfterDownload = apply;
        ConfirmDialog dialog = new ConfirmDialog(this, getString(apply ? R.string.theme_download_apply_confirm
                : R.string.theme_download_confirm, themeData.name));
        dialog.setConfirmDialogListener(new ThemeDownloadDialogListener(this, dialog));
        dialog.show();
    }

    /** Downloads this screen's theme; applies it afterwards when the apply button asked. */
    void startDownload() {
        download(this, themeData.name, themeData.zipUrl, applyAfterDownload);
    }

    /** Downloads a store theme by name (its zip looked up in the store's catalog). */
    public static void startDownload(Context context, String themeName, String themePkgName) {
        // An empty or null name does nothing. With no zip URL, it is looked up in the catalog.
        if (!TextUtils.isEmpty(themeName)) {
            download(context, themeName, null, false);
        }
    }

    /** Where the preview of the theme with this name is kept. */
    static String previewPath(String name) {
        return Globals.themeFolder + name + ".png";
    }

    /**
     * Unpacks the zip into Globals.themeFolder + name off the UI thread (the folder appears only
     * when complete), then sends the installed-theme broadcast, and download-and-apply when asked.
     */
    static void download(Context context, final String name, final String zipUrl, final boolean apply) {
        // The application context is used so the worker and the toast still work after this
        // activity is gone.
        final Context app = context.getApplicationContext();
        // The zip is unpacked into the cache first. The theme folder is replaced only once the
        // whole zip is in, so an unfinished theme never sits in themeFolder.
        final File part = new File(app.getCacheDir(), "theme-download/" + name);
        final File folder = new File(Globals.themeFolder + name);
        DOWNLOADS.execute(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    unzip(zipUrl != null ? zipUrl : catalogZipUrl(name), part);
                    // The old folder goes first, because a rename onto an existing non-empty
                    // folder fails.
                    delete(folder);
                    folder.getParentFile().mkdirs();
                    // A rename that returns false counts as a failed download.
                    done = part.renameTo(folder);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    done = false;
                }
                final boolean ok = done;
                // Broadcasts and the toast are sent from the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            app.sendBroadcast(new Intent("com.welrovan.themeaction_installed_theme").setPackage(app.getPackageName()));
                            if (apply) {
                                // Kept too for a Mine tab that is not there yet to receive the broadcast.
                                ThemeApiClient.setPendingApplyPackageName(app, THEME_PACKAGE_PREFIX + name);
                                app.sendBroadcast(new Intent("action_download_and_apply_theme").setPackage(app.getPackageName())
                                        .putExtra("extra_theme_package_name", THEME_PACKAGE_PREFIX + name));
                            }
                        }
                        // The toast is shown on failure too.
                        Toast.makeText(app, app.getString(ok ? R.string.theme_downloaded : R.string.theme_download_failed, name),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /** The zip URL of the named free theme in the store's catalog. */
    private static String catalogZipUrl(String name) throws IOException, JSONException {
        String json = ThemeConfigService.getThemesJson();
        // A missing catalog is read as an empty one, which ends in the IOException below.
        JSONObject catalog = new JSONObject(json == null ? "{}" : json);
        // layer_themes is searched before themes, and the first free theme with the name wins.
        for (String list : new String[]{"layer_themes", "themes"}) {
            JSONArray themes = catalog.optJSONArray(list);
            for (int i = 0; themes != null && i < themes.length(); i++) {
                // A prime theme is a paid one and is not downloaded from here.
                if (name.equals(themes.getJSONObject(i).optString("theme_name")) && themes.getJSONObject(i).optInt("prime_tag") != 1) {
                    return ThemeApiClient.encodeUrl(themes.getJSONObject(i).optString("zip_url"));
                }
            }
        }
        throw new IOException("no theme " + name + " in the store");
    }

    private static void unzip(String url, File dir) throws IOException {
        // Anything left from an earlier failed try is cleared first.
        delete(dir);
        dir.mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The zip is read straight from the connection with no file in between. An HTTP error
        // status makes getInputStream throw.
        try (ZipInputStream zip = new ZipInputStream(connection.getInputStream())) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    // A ZipInputStream ends at the end of the current entry, so only this entry is
                    // copied.
                    Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
