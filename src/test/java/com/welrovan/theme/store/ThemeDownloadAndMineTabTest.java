/*
 * Each test runs against a local store server on stubs/store-data. setUp starts the server,
 * commits its URL to the store preferences and then calls initStore; tearDown stops it. The
 * end-to-end tests click through activities built by Robolectric, handing an activity's next
 * started intent to the next one. They use waitFor to give server loads and background work real
 * time. Broadcasts are checked afterwards through the application's shadow. A theme counts as
 * downloaded when its folder under Globals.themeFolder holds a wallpaper, and as applied by the
 * stored theme package name together with bitmaps on both wallpaper screens. The rule tests drive
 * the grid and list adapters and the time comparator directly.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import api.ThemeApiClient;
import app.theme.gallery.ThemeGridAdapter;
import app.theme.gallery.ThemeListAdapter;
import app.theme.gallery.ThemeTimeComparator;
import bean.ThemeItem;
import display.DisplayInfo;
import graphics.PlaceholderDrawable;
import preview.PreviewPager;
import storeserver.StoreServer;
import util.BitmapUtils;

import util.Globals;
import com.p.ad.billing.UpgradePrimeDialogActivity;
import com.welrovan.plauncher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welrovan.theme.store.StoreTestSupport.names;
import static com.welrovan.theme.store.StoreTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The theme store's download, Mine tab, detail and icon-pack jobs with the local store server, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadAndMineTabTest {
    /**
     * One application object serves every check: broadcasts, preferences, the package manager and
     * the wallpaper manager are all read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        // startServer commits the server's URL before initStore is called on the same application.
        server = StoreTestSupport.startServer(app);
        KKStoreTabHostActivity.initStore(app);
    }

    @After
    public void stopServer() {
        // Each test starts its own server, so each one is stopped here even when the test fails.
        server.stop();
    }

    /**
     * True if any broadcast sent so far has this action and, when extra is non-null, that extra
     * equal to value; with a null extra, value is never read.
     */
    private boolean sent(String action, String extra, String value) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction()) && (extra == null || value.equals(intent.getStringExtra(extra)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The latest dialog must be an android.app.AlertDialog or the cast fails; idling afterwards
     * runs the work the click posted before the next assertion.
     */
    private static void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(AdapterView<?> list, int position) {
        // Builds a fresh row for the position and clicks it through the list, so the item-click
        // listener fires without the list being laid out; the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
    }

    private boolean wallpaperSet() {
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // Both the home screen and the lock screen must hold a bitmap for the wallpaper to count
        // as set.
        return shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null && shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK) != null;
    }

    /**
     * Fakes a downloaded theme by copying the server's wallpaper into a new folder; mkdirs must
     * create it, so the folder must not exist beforehand.
     */
    private void downloaded(String name) throws Exception {
        File folder = new File(Globals.themeFolder + name);
        assertTrue(folder.mkdirs());
        java.nio.file.Files.copy(new File("stubs/store-data/themes/" + name + "/wallpaper.png").toPath(), new File(folder, "wallpaper.png").toPath());
    }

    @Test
    public void downloadScreenShowsThePreviewsSavesOneAndDownloadsAndAppliesTheZip() throws Exception {
        ThemeTabActivity tab = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        waitFor(() -> tab.latestView.items.size() == 4);
        GridView grid = (GridView) tab.latestView.findViewById(R.id.theme_grid);
        // Neon's index comes from the loaded items, not a fixed position, and its preview is
        // clicked in a freshly built cell.
        grid.getAdapter().getView(names(tab.latestView.items).indexOf("Neon"), null, grid).findViewById(R.id.image_view).performClick();
        // The download screen is built from the intent the tab started, so it gets the same extras
        // that a real start would give it.
        ThemeDownloadActivity screen = Robolectric.buildActivity(ThemeDownloadActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.preview_pager);
        // Waits for both preview bitmaps to load and for the preview file to be written at
        // savePath.
        waitFor(() -> screen.previewBitmaps.get(0) != null && screen.previewBitmaps.get(1) != null && new File(screen.savePath).exists());
        assertEquals(screen.previewBitmaps.get(0), ((BitmapDrawable) ((PreviewPager) pager.getAdapter()).getImageView(0).getDrawable()).getBitmap());
        // The pager takes two thirds of the screen height, in integer pixels: a 1920-pixel screen
        // gives 1920 * 2 / 3 = 1280.
        assertEquals(DisplayInfo.screenHeight * 2 / 3, pager.getLayoutParams().height);

        screen.findViewById(R.id.theme_like).performClick();
        assertEquals("341", screen.likeNumView.getText().toString());
        // The like is remembered under the theme's name, not its package.
        assertTrue(ThemeApiClient.getThemeIsLike(screen, "Neon"));

        screen.findViewById(R.id.theme_download_apply).performClick();
        // Download-and-apply asks for confirmation first; confirm presses the positive button.
        confirm();
        // Completion shows as the download-and-apply broadcast naming Neon's package; the unzipped
        // wallpaper and second preview must then both be files, and the installed-theme broadcast
        // must have been sent.
        waitFor(() -> sent("action_download_and_apply_theme", "extra_theme_package_name", "com.welrovan.theme.Neon"));
        assertTrue(new File(Globals.themeFolder + "Neon/wallpaper.png").isFile() && new File(Globals.themeFolder + "Neon/preview2.png").isFile());
        assertTrue(sent("com.welrovan.themeaction_installed_theme", null, null));
        // Neon must leave the tab's latest list; the non-empty check keeps the wait from passing
        // on a list that is still empty.
        waitFor(() -> !tab.latestView.items.isEmpty() && !names(tab.latestView.items).contains("Neon"));

        // No Mine tab was there for the broadcast: the one created later applies the theme, once.
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class).setup().get();
        // Index 1 is Neon, because Default holds index 0; the wait also needs both wallpapers set.
        waitFor(() -> mine.themeView.mThemeDataList.get(1).isApplied && wallpaperSet());
        assertEquals("com.welrovan.theme.Neon", ThemeApiClient.getThemePackageName(app, null));
        // With the stored theme reset to the default, a second Mine tab must leave it alone, so
        // the earlier pending apply ran only once.
        ThemeApiClient.setThemePackageName(app, MineThemeView.DEFAULT_THEME);
        Robolectric.buildActivity(MineTabActivity.class).setup();
        assertEquals(MineThemeView.DEFAULT_THEME, ThemeApiClient.getThemePackageName(app, null));
    }

    @Test
    public void primeThemeIsNotDownloaded() {
        // A prime item hides download-and-apply, and its download button opens the upgrade
        // activity instead; no theme folder is created.
        ThemeItem item = item("Aurora", null);
        item.isPrime = true;
        item.zipUrl = server.url() + "zip/Aurora.zip";
        ThemeDownloadActivity screen = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", item)).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.theme_download_apply).getVisibility());
        screen.findViewById(R.id.theme_download).performClick();
        assertEquals(UpgradePrimeDialogActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new File(Globals.themeFolder + "Aurora").exists());
    }

    @Test
    public void mineTabAppliesADownloadedThemeWithItsWallpaperAndMovesTheFlag() throws Exception {
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class).setup().get();
        // A fresh Mine tab lists only the bundled Default theme.
        assertEquals(Arrays.asList("Default"), names(mine.themeView.mThemeDataList));
        downloaded("Meadow");
        // Both broadcasts are addressed to this app's package; the first must make Meadow appear
        // in the list, and the second asks for it to be applied.
        app.sendBroadcast(new Intent("com.welrovan.themeaction_installed_theme").setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent("action_download_and_apply_theme").setPackage(app.getPackageName())
                .putExtra("extra_theme_package_name", "com.welrovan.theme.Meadow"));
        waitFor(() -> mine.themeView.mThemeDataList.size() == 2 && mine.themeView.mThemeDataList.get(1).isApplied);
        // Applying Meadow clears the applied flag on Default, so only one item is marked.
        assertFalse(mine.themeView.mThemeDataList.get(0).isApplied);
        assertEquals("com.welrovan.theme.Meadow", ThemeApiClient.getThemePackageName(app, null));
        // Applying also broadcasts the package-prefixed ACTION_APPLY_THEME with the theme's
        // package as EXTRA_THEME_PKG.
        assertTrue(sent(app.getPackageName() + ".ACTION_APPLY_THEME", "EXTRA_THEME_PKG", "com.welrovan.theme.Meadow"));
        assertTrue(wallpaperSet());
        // The grid's adapter must show the apply mark on Meadow's cell as well as set the flag;
        // the wait allows for the grid's refresh.
        waitFor(() -> {
            GridView grid = (GridView) mine.themeView.getChildAt(0);
            return grid.getAdapter().getView(1, null, grid).findViewById(R.id.ic_mine_apply).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void detailScreenLikesAppliesUninstallsAndDownloads() throws Exception {
        // Pixel is on disk before the tab starts, so the first load already lists it at index 1.
        downloaded("Pixel");
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class).setup().get();
        GridView grid = (GridView) mine.themeView.getChildAt(0);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.mine_theme_pic).performClick();
        // open is kept so that a second detail screen for Pixel can be built after this one
        // finishes.
        Intent open = shadowOf(mine).getNextStartedActivity();
        ThemeApplyActivity detail = Robolectric.buildActivity(ThemeApplyActivity.class, open).setup().get();
        // An installed theme hides the download button.
        assertEquals(View.GONE, detail.findViewById(R.id.theme_download).getVisibility());
        detail.findViewById(R.id.theme_like).performClick();
        // The screen shows 1 after one like, and a like count of 1 is stored under Pixel's package
        // name.
        assertEquals("1", detail.likeNumText.getText().toString());
        assertEquals(1, ThemeApiClient.getThemeLikeNum(app, 0, "com.welrovan.theme.Pixel"));

        detail.findViewById(R.id.theme_apply).performClick();
        confirm();
        // Confirming the apply closes the detail screen; the Mine tab that is still alive must
        // pick up the change.
        assertTrue(detail.isFinishing());
        waitFor(() -> mine.themeView.mThemeDataList.get(1).isApplied);
        assertFalse(mine.themeView.mThemeDataList.get(0).isApplied);
        assertEquals("com.welrovan.theme.Pixel", ThemeApiClient.getThemePackageName(app, null));
        waitFor(() -> wallpaperSet());

        // A second detail screen from the same intent uninstalls Pixel: the list drops back to
        // Default alone and the folder is deleted.
        Robolectric.buildActivity(ThemeApplyActivity.class, open).setup().get().findViewById(R.id.theme_uninstall).performClick();
        waitFor(() -> mine.themeView.mThemeDataList.size() == 1);
        assertFalse(new File(Globals.themeFolder + "Pixel").exists());

        // An online item with a zip URL and no package opens the same detail screen; the download
        // starts at once, and Stone must reach the Mine tab with its wallpaper unpacked.
        ThemeItem online = item("Stone", null);
        online.zipUrl = server.url() + "zip/Stone.zip";
        ThemeApplyActivity store = Robolectric.buildActivity(ThemeApplyActivity.class,
                new Intent(app, ThemeApplyActivity.class).putExtra("theme_data", online)).setup().get();
        store.findViewById(R.id.theme_download).performClick();
        assertTrue(store.isDownloadStarted);
        waitFor(() -> mine.themeView.mThemeDataList.size() == 2 && new File(Globals.themeFolder + "Stone/wallpaper.png").isFile());
    }

    @Test
    public void iconPackDialogAppliesAndUninstallsAfterFallingBackToTheDefault() throws Exception {
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.welrovan.theme.Glass"));
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class).setup().get();
        ListView packs = (ListView) mine.iconPackView.getChildAt(0);
        // With the package installed, the icon-pack list has two rows, and the installed pack is
        // at index 1.
        assertEquals(2, packs.getAdapter().getCount());
        // The same row's dialog is opened twice, choosing option 0 (Apply) the first time and
        // option 1 (Uninstall) the second; each choice must close the dialog.
        for (String option : new String[]{"Apply", "Uninstall"}) {
            clickRow(packs, 1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The options list is the first child of the dialog's custom frame.
            ListView options = (ListView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
            clickRow(options, option.equals("Apply") ? 0 : 1);
            assertFalse(dialog.isShowing());
            if (option.equals("Apply")) {
                assertEquals("com.welrovan.theme.Glass", ThemeApiClient.getThemePackageName(app, null));
                // After Apply, the Glass row shows its apply mark.
                assertEquals(View.VISIBLE, packs.getAdapter().getView(1, null, packs).findViewById(R.id.apply_icon).getVisibility());
            }
        }
        // After the uninstall, the stored theme is the default again, and the started intent is
        // ACTION_DELETE on the Glass package's URI.
        assertEquals(MineThemeView.DEFAULT_THEME, ThemeApiClient.getThemePackageName(app, null));
        Intent uninstall = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE + " package:com.welrovan.theme.Glass", uninstall.getAction() + " " + uninstall.getDataString());
    }

    // The rules the jobs rest on.

    @Test
    public void mineTabReceiverBeforeTheViewsExistClearsTheRefreshFlag() {
        // Built but not set up, so the activity's views have not been created when the receiver
        // runs.
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class).get();
        new MineTabReceiver(mine).onReceive(app, new Intent("com.welrovan.themeaction_installed_theme"));
        assertFalse(mine.isRefreshing);
    }

    /**
     * A bare item with only name and package; each test sets any other fields it needs.
     */
    private static ThemeItem item(String name, String packageName) {
        ThemeItem item = new ThemeItem();
        item.name = name;
        item.packageName = packageName;
        return item;
    }

    @Test
    public void gridShowsPreviewFileOverIconTileOverBundledPreviewAndUpdateThemeMovesTheSelection() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = activity.getFilesDir() + "/p.png";
        // A 20x30 preview file, so a shown width of 20 identifies the file.
        BitmapUtils.saveBitmap(Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888), path);
        for (String pkg : new String[]{"com.welrovan.theme.Icon", "com.welrovan.theme.File"}) {
            shadowOf(app.getPackageManager()).installPackage(packageInfo(pkg));
            // Each package gets an 8x8 unbadged icon, so both the File and Icon items have an icon
            // available as well.
            shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(pkg, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        }
        ThemeItem file = item("File", "com.welrovan.theme.File");
        file.previewPath = path;
        ThemeItem icon = item("Icon", "com.welrovan.theme.Icon");
        ThemeItem bundled = item("Default", MineThemeView.DEFAULT_THEME);
        bundled.isApplied = true;
        ArrayList<ThemeItem> themes = new ArrayList<>(Arrays.asList(bundled, icon, file));
        ThemeGridAdapter adapter = new ThemeGridAdapter(activity, themes);
        GridView grid = new GridView(activity);
        ImageView pic = (ImageView) adapter.getView(2, null, grid).findViewById(R.id.mine_theme_pic);
        // File has both a preview file and an icon, and the file is the one shown.
        assertEquals(20, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
        pic = (ImageView) adapter.getView(1, null, grid).findViewById(R.id.mine_theme_pic);
        // Icon has no preview file, so its icon is drawn centred over a GradientDrawable tile.
        assertTrue(pic.getBackground() instanceof GradientDrawable && pic.getScaleType() == ImageView.ScaleType.CENTER);
        ImageView bundledPic = (ImageView) adapter.getView(0, null, grid).findViewById(R.id.mine_theme_pic);
        // The bundled Default preview arrives later: the wait passes only once the image is
        // neither null nor a PlaceholderDrawable.
        waitFor(() -> !(bundledPic.getDrawable() instanceof PlaceholderDrawable) && bundledPic.getDrawable() != null);

        // updateTheme with a null item changes nothing, and Default stays applied.
        adapter.updateTheme(0, null);
        assertTrue(bundled.isApplied);
        ThemeItem applied = item("Icon", "com.welrovan.theme.Icon");
        applied.isApplied = true;
        // An applied item replaces the entry at its index and clears the flag on the previously
        // applied Default.
        adapter.updateTheme(1, applied);
        assertEquals(applied, themes.get(1));
        assertFalse(bundled.isApplied);
    }

    @Test
    public void gridViewReusedForALocalThemeKeepsItsPreviewWhenTheOldLoadEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The reused view, rebound to the 20-pixel local preview, must still show it after the
        // online load begun for its earlier binding finishes.
        assertEquals(20, StoreTestSupport.reusedImageWidth(activity, server, items -> new ThemeGridAdapter(activity, items), R.id.mine_theme_pic));
    }

    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    /**
     * Sums up a row as three 0/1 digits for the new, hot and applied marks, then the image's width
     * or none; for example "011 20" means hot, applied, 20 wide.
     */
    private static String shown(View row) {
        int[] ids = {R.id.new_icon, R.id.hot_icon, R.id.apply_icon};
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        Object image = ((ImageView) row.findViewById(R.id.image_view)).getDrawable();
        return out.append(image instanceof BitmapDrawable ? " " + ((BitmapDrawable) image).getBitmap().getWidth() : " none").toString();
    }

    @Test
    public void listShowsBadgesAppliedMarkAndBundledPreviewBeforeTheCachedFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = activity.getFilesDir() + "/l.png";
        BitmapUtils.saveBitmap(Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888), path);
        ThemeItem bundled = item("Default", MineThemeView.DEFAULT_THEME);
        bundled.previewPath = path;
        bundled.badgeType = 1;
        ThemeItem cached = item("Cached", "com.welrovan.theme.Cached");
        cached.previewPath = path;
        cached.badgeType = 2;
        cached.isApplied = true;
        // Expected rows: Default shows only the new mark and a 36-wide image although its file is
        // 20 wide, so the bundled preview comes before the cached file. Cached shows the hot and
        // applied marks with its 20-wide file. The item with package x.y shows nothing.
        ThemeListAdapter adapter = new ThemeListAdapter(activity, new ArrayList<>(Arrays.asList(bundled, cached, item("None", "x.y"))));
        ListView list = new ListView(activity);
        assertEquals(Arrays.asList("100 36", "011 20", "000 none"), Arrays.asList(shown(adapter.getView(0, null, list)),
                shown(adapter.getView(1, null, list)), shown(adapter.getView(2, null, list))));
    }

    @Test
    public void listLooksUpAThemeInstalledAfterTheFirstBindInItsOwnPackage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeListAdapter adapter = new ThemeListAdapter(activity, new ArrayList<>(Arrays.asList(item("Glass", "com.welrovan.theme.Glass"))));
        ListView list = new ListView(activity);
        // Nothing is shown before the package is installed.
        assertEquals("000 none", shown(adapter.getView(0, null, list)));
        // A theme package whose one resource is a 6x9 drawable named preview.
        PackageInfo glass = packageInfo("com.welrovan.theme.Glass");
        glass.applicationInfo.publicSourceDir = new File("src/test/resources/theme-glass.apk").getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(glass);
        // Binding the same adapter again now finds the 6-wide drawable, so a lookup that failed
        // once is tried again later.
        assertEquals("000 6", shown(adapter.getView(0, null, list)));
    }

    @Test
    public void timeComparatorPutsTheNewestFirstWithoutOverflow() {
        ArrayList<ThemeItem> items = new ArrayList<>();
        // Long.MIN_VALUE and Long.MAX_VALUE are included because MAX minus MIN overflows a long;
        // the order must still come out newest first.
        for (long time : new long[]{Long.MIN_VALUE, 5, Long.MAX_VALUE, 5}) {
            items.add(item(String.valueOf(time), "p"));
            items.get(items.size() - 1).time = time;
        }
        items.sort(new ThemeTimeComparator());
        assertEquals(Arrays.asList(String.valueOf(Long.MAX_VALUE), "5", "5", String.valueOf(Long.MIN_VALUE)), names(items));
        // Equal times compare as 0, so the two items with time 5 stay next to each other.
        assertEquals(0, new ThemeTimeComparator().compare(items.get(1), items.get(2)));
    }
}
