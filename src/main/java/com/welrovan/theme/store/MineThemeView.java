package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;
import android.widget.GridView;

import api.ThemeApiClient;
import app.theme.gallery.DeferredViewTask;
import app.theme.gallery.ThemeGridAdapter;
import app.theme.gallery.ThemeTimeComparator;
import bean.ThemeItem;

import util.Globals;
import com.welrovan.plauncher.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import util.DensityUtils;

/**
 * The Mine tab's grid of the themes on the device: the built-in default first, then the downloaded
 * themes and the installed theme packages, newest first. It applies a theme that was downloaded
 * to be applied, with its wallpaper.
 */
public class MineThemeView extends FrameLayout {
    /** The built-in theme, always at position 0. */
    static final String DEFAULT_THEME = "com.oro.launcher.Native";

    final Context mContext;
    final ArrayList<ThemeItem> mThemeDataList = new ArrayList<>();
    /** Package to position in mThemeDataList. */
    final HashMap<String, Integer> mApplyMap = new HashMap<>();
    ThemeGridAdapter mMineThemeAdapter;
    /** The applied theme. */
    String mApplyThemePkg;
    /** The theme to apply once the list holds it (set by setApply). */
    String mPendingApplyPkg;
    /** The theme whose wallpaper is being set. */
    String mWallpaperPkg;
    boolean wallpaperLock;
    private final MineThemeReceiver receiver;

    public MineThemeView(Context context) {
        super(context);
        mContext = context;
        GridView grid = new GridView(context);
        // 14 dp, e.g. 42 px at density 3. The same gap is used for padding and spacing, so the
        // outer margins match the gaps between cells.
        int gap = DensityUtils.dp2px(context, 14);
        grid.setPadding(gap, gap, gap, gap);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        grid.setNumColumns(getResources().getInteger(R.integer.theme_grid_columns_latest));
        mMineThemeAdapter = new ThemeGridAdapter(context, mThemeDataList);
        grid.setAdapter(mMineThemeAdapter);
        addView(grid);
        receiver = new MineThemeReceiver(this);
        IntentFilter filter = new IntentFilter("uninstall_theme");
        filter.addAction(context.getPackageName() + ".ACTION_APPLY_THEME");
        // Registered on the activity's context; release must run before that context goes away.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Builds the list again; the deferred task then applies a theme that setApply named. */
    void update() {
        // While a theme waits to be applied, the applied name is left as it is rather than read
        // from the store.
        if (mPendingApplyPkg == null) {
            mApplyThemePkg = ThemeApiClient.getThemePackageName(mContext, DEFAULT_THEME);
        }
        mThemeDataList.clear();
        // Long.MAX_VALUE as its time keeps the default first under the newest-first sort.
        mThemeDataList.add(theme(DEFAULT_THEME, mContext.getString(R.string.theme_default_name), Long.MAX_VALUE));
        // listFiles gives null when the folder is missing or unreadable; the loop test covers
        // that.
        File[] folders = new File(Globals.themeFolder).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        for (int i = 0; folders != null && i < folders.length; i++) {
            // The folder name is the theme name, and with the prefix its package name. The
            // folder's modified time orders it.
            ThemeItem theme = theme(ThemeDownloadActivity.THEME_PACKAGE_PREFIX + folders[i].getName(),
                    folders[i].getName(), folders[i].lastModified());
            theme.themePath = folders[i].getPath();
            theme.previewPath = ThemeDownloadActivity.previewPath(theme.name);
            mThemeDataList.add(theme);
        }
        // For a package name listed twice, mApplyMap keeps the later position.
        addInstalledThemes(mContext, mThemeDataList);
        Collections.sort(mThemeDataList, new ThemeTimeComparator());
        mApplyMap.clear();
        for (int i = 0; i < mThemeDataList.size(); i++) {
            ThemeItem theme = mThemeDataList.get(i);
            // Positions and the map are set after the sort, so they match the grid's order.
            theme.position = i;
            theme.isApplied = theme.packageName.equals(mApplyThemePkg);
            mApplyMap.put(theme.packageName, i);
        }
        mMineThemeAdapter.notifyDataSetChanged();
        // Posted so that it runs after this update, against the rebuilt map.
        post(new DeferredViewTask(0, this));
    }

    static ThemeItem theme(String packageName, String name, long time) {
        ThemeItem theme = new ThemeItem();
        theme.packageName = packageName;
        theme.name = name;
        theme.time = time;
        return theme;
    }

    /** Adds the installed theme packages (named com.welrovan.theme.*). */
    static void addInstalledThemes(Context context, List<ThemeItem> list) {
        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if (info.packageName.startsWith(ThemeDownloadActivity.THEME_PACKAGE_PREFIX)) {
                list.add(theme(info.packageName, String.valueOf(info.applicationInfo.loadLabel(pm)), info.firstInstallTime));
            }
        }
    }

    /** Names the theme to apply after the next update. */
    void setApply(String packageName) {
        mPendingApplyPkg = packageName;
    }

    /** Applies the pending theme once the list holds it: its wallpaper, then the applied flag. */
    public static void onDeferredRun(MineThemeView view) {
        // Null when nothing is pending or the list does not hold it yet; the pending name then
        // waits for a later update.
        Integer position = view.mPendingApplyPkg == null ? null : view.mApplyMap.get(view.mPendingApplyPkg);
        if (position == null) {
            return;
        }
        // Cleared first, so the next update reads the applied name from the store again.
        view.mPendingApplyPkg = null;
        view.applyWallpaper(view.mThemeDataList.get(position));
        view.post(new ApplyThemeRunnable(view));
    }

    /** Sets a downloaded theme's wallpaper.png as the home and lock wallpaper; other themes keep today's. */
    void applyWallpaper(ThemeItem theme) {
        if (theme != null && theme.themePath != null) {
            // Set before the task starts, so needApplyWallpaper is true while it runs.
            mWallpaperPkg = theme.packageName;
            new WallpaperApplyTask(this).execute(new String[]{theme.themePath + "/wallpaper.png"});
        }
    }

    /** Whether the theme's wallpaper is still being set. */
    boolean needApplyWallpaper(String packageName) {
        return packageName != null && packageName.equals(mWallpaperPkg);
    }

    /** The wallpaper is set, or the flags are moved; the grid is drawn again after the broadcasts. */
    void applyFinished() {
        // Cleared first, so needApplyWallpaper is false when the grid redraws.
        mWallpaperPkg = null;
        post(new Runnable() {
            @Override
            public void run() {
                mMineThemeAdapter.notifyDataSetChanged();
            }
        });
    }

    /** Removes a downloaded theme's files, or asks the system to uninstall a theme package. */
    static void uninstallTheme(MineThemeView view, String packageName, int position, String name) {
        // Built before the null check. A null name makes the path end in "null", which the name
        // test below keeps from being used.
        File folder = new File(Globals.themeFolder + name);
        if (name != null && folder.isDirectory()) {
            ThemeDownloadActivity.delete(folder);
            new File(ThemeDownloadActivity.previewPath(name)).delete();
            // Tells the Mine tab; setPackage keeps the broadcast inside this app.
            view.mContext.sendBroadcast(new Intent("com.welrovan.themeaction_uninstalled_theme").setPackage(view.mContext.getPackageName()));
        } else if (packageName != null) {
            // The system's dialog does the removal; MineTabActivity.onResume reads the list again
            // on return.
            DensityUtils.uninstallPackage(view.mContext, packageName);
        }
    }

    /**
     * Call once: a second unregisterReceiver throws IllegalArgumentException.
     */
    void release() {
        mContext.unregisterReceiver(receiver);
        mMineThemeAdapter.release();
    }
}
