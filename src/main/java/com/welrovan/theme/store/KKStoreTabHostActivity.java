package com.welrovan.theme.store;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TabHost;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.ThemeConfigService;

import display.DisplayInfo;

import java.io.File;

/**
 * The theme and wallpaper store: the Theme, Wallpaper and Mine tabs, each an activity of its own.
 */
public class KKStoreTabHostActivity extends TabActivity {
    /** Tag of the themes listed first in the latest grid; none. */
    static String specifyTheme = "";

    /** Root folder of the store's files; set statically so a wallpaper started without the store has it. */
    public static String rootPath = Environment.getExternalStorageDirectory().getPath();

    /** Folder of the downloaded wallpaper images. */
    public static String wallpaperDir = rootPath + File.separator + "wallpaper";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab activities may call this again themselves, as Mine does, so each works when
        // started alone.
        initStore(this);
        TabHost host = getTabHost();
        // Tab order here is the tab index: theme 0, wallpaper 1, mine 2.
        host.addTab(host.newTabSpec("theme").setIndicator(getString(R.string.store_tab_theme))
                .setContent(new Intent(this, ThemeTabActivity.class)));
        host.addTab(host.newTabSpec("wallpaper").setIndicator(getString(R.string.store_tab_wallpaper))
                .setContent(new Intent(this, WallpaperTabActivity.class)));
        host.addTab(host.newTabSpec("mine").setIndicator(getString(R.string.store_tab_mine))
                .setContent(new Intent(this, MineTabActivity.class)));
    }

    /**
     * What every store screen needs: the screen metrics for the grids (read once), the theme
     * download folder and the store server's address.
     */
    static void initStore(Context context) {
        // A density of 0 means the metrics have not been read yet, so they are read once per
        // process.
        if (DisplayInfo.density == 0) {
            DisplayInfo.init(context);
        }
        // Ends in a slash because paths are built as themeFolder + a theme name.
        util.Globals.themeFolder = context.getFilesDir() + "/theme/";
        ThemeConfigService.init(context);
    }
}
