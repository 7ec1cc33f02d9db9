/*
 * Robolectric tests for the wallpaper tab, its category and local pages, the set screen and the
 * latest adapter, run with the local store server. Most tests open WallpaperTabActivity and wait
 * until the latest RecyclerView shows the three online wallpapers. They then click rows, drive the
 * main looper's clock, or build screens from the intents the tab started. Stub PNGs under
 * stubs/store-data/wallpapers are the server's files, and are used to seed the local folder and to
 * compare download sizes. The static cropOnSelect flag is reset after every test so it cannot leak
 * into the next one.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.theme.gallery.WallpaperLatestAdapter;

import com.welrovan.plauncher.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import graphics.PlaceholderDrawable;
import model.WallpaperItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.welrovan.theme.store.StoreTestSupport.names;
import static com.welrovan.theme.store.StoreTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The wallpaper store's jobs through its screens with the local store server running, then its rules. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {
    private StoreServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StoreTestSupport.startServer(app);
    }

    @After
    public void stopServer() {
        server.stop();
        // cropOnSelect is static and outlives the activity, so a test that sets it would otherwise
        // change which screen later tests see started.
        WallpaperTabActivity.cropOnSelect = false;
    }

    private WallpaperTabActivity openWallpaperTab() throws InterruptedException {
        WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        // Three laid-out children mean the online list (Night, Dunes, Lake) has loaded and been
        // bound.
        waitFor(() -> tab.latestView.getChildCount() == 3);
        return tab;
    }

    private static File wallpaperFile(String category, String name) {
        // Relative path, resolved against the directory the tests run from.
        return new File("stubs/store-data/wallpapers/" + category + "/" + name + ".png");
    }

    @Test
    public void wallpaperTabPagesTheOnlineGridTheCategoriesAndTheLocalFiles() throws Exception {
        WallpaperTabActivity tab = openWallpaperTab();
        assertEquals(Arrays.asList("Night", "Dunes", "Lake"), names(tab.latestView.items));
        assertEquals(2, ((GridLayoutManager) tab.latestView.getLayoutManager()).getSpanCount());
        ViewPager pager = (ViewPager) tab.findViewById(R.id.wallpaper_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(19, tab.categoryView.getAdapter().getCount());
        // The pager's adapter keeps its pages in a private "views" list. Page 2 must be the tab's
        // own localView instance.
        assertSame(tab.localView, ((ArrayList<?>) getField(pager.getAdapter(), "views")).get(2));
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Object getField(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void tapStartsTheSetScreenOrTheCropScreenWithTheItem() throws Exception {
        WallpaperTabActivity tab = openWallpaperTab();
        ShadowActivity shadow = shadowOf(tab);
        // Child 1 is Dunes. By default the tap starts WallpaperSetActivity for a result with
        // request code 1, carrying the item as "wallpaper_data".
        tab.latestView.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(WallpaperSetActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        assertEquals("Dunes", ((WallpaperItem) started.intent.getSerializableExtra("wallpaper_data")).name);
        WallpaperTabActivity.cropOnSelect = true;
        tab.latestView.getChildAt(1).performClick();
        assertEquals(WallpaperCropperActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryTileShowsItsWallpapersAndAnEmptyCategoryTimesOut() throws Exception {
        WallpaperTabActivity tab = openWallpaperTab();
        GridView tiles = tab.categoryView;
        // Tile 0 is "Scenery". Its screen loads Dunes and Lake and hides its loading view.
        tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals("Scenery", intent.getStringExtra("category"));
        WallpaperEachCategoryActivity scenery = Robolectric.buildActivity(WallpaperEachCategoryActivity.class, intent).setup().get();
        waitFor(() -> scenery.wallpaperList.size() == 2);
        assertEquals(Arrays.asList("Dunes", "Lake"), names(scenery.wallpaperList));
        assertEquals(View.GONE, scenery.findViewById(R.id.wallpaper_loading).getVisibility());

        ShadowToast.reset();
        // The same intent is reused with an empty category. Idling 100 ms short of TIMEOUT_MS
        // shows no toast, and 200 ms more passes the timeout, which hides the loading view and
        // shows the timeout toast.
        intent.putExtra("category", "Food");
        WallpaperEachCategoryActivity food = Robolectric.buildActivity(WallpaperEachCategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WallpaperEachCategoryActivity.TIMEOUT_MS - 100));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, food.findViewById(R.id.wallpaper_loading).getVisibility());
        assertEquals("Time out, please check later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localPageListsTheWallpaperFilesNewestFirst() throws Exception {
        File folder = new File(WallpaperLocalView.folder(app));
        folder.mkdirs();
        File lake = new File(folder, "Lake.png");
        Files.copy(wallpaperFile("Scenery", "Lake").toPath(), lake.toPath());
        File night = new File(folder, "Night.png");
        Files.copy(wallpaperFile("City", "Night").toPath(), night.toPath());
        // Night is made 5 s newer than Lake, so the local page lists it first even though it was
        // copied second.
        night.setLastModified(lake.lastModified() + 5000);
        WallpaperTabActivity tab = openWallpaperTab();
        ((ViewPager) tab.findViewById(R.id.wallpaper_pager)).setCurrentItem(2);
        waitFor(() -> tab.localView.getChildCount() == 2);
        assertEquals(Arrays.asList("Night.png", "Lake.png"), names(tab.localView.items));
        assertEquals(night.getPath(), tab.localView.items.get(0).localPath);
    }

    @Test
    public void setScreenDownloadsWithProgressSetsTheWallpaperAndReturns() throws Exception {
        KKStoreTabHostActivity.initStore(app);
        // Loads the "City" list synchronously. Its first entry, Night, is the one handed to the
        // set screen.
        WallpaperItem night = WallpaperLatestView.loadWallpapers(app, "City").get(0);
        Intent intent = new Intent(app, WallpaperSetActivity.class).putExtra("wallpaper_data", night);
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
        // The set screen finishes itself once the download and the wallpaper change are done.
        waitFor(activity::isFinishing);
        ProgressBar bar = activity.progressBar;
        assertEquals(100, bar.getProgress());
        assertEquals(View.GONE, bar.getVisibility());
        // The downloaded file must match the stub's size, and the system wallpaper must have a
        // bitmap.
        assertEquals(wallpaperFile("City", "Night").length(), new File(night.localPath).length());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void listRowDeletesASmallFileAndFallsBackToTheUrlThenThePlaceholder() throws Exception {
        File small = new File(WallpaperLocalView.folder(app), "Dunes.png");
        small.getParentFile().mkdirs();
        // A 2047-byte file at Dunes' local path counts as too small. Opening the tab deletes it,
        // and the row loads Dunes from its URL instead.
        Files.write(small.toPath(), new byte[2047]);
        WallpaperTabActivity tab = openWallpaperTab();
        assertFalse(small.exists());
        ImageView fromUrl = (ImageView) tab.latestView.getChildAt(1).findViewById(R.id.wallpaperitem);
        waitFor(() -> fromUrl.getDrawable() != null && !(fromUrl.getDrawable() instanceof PlaceholderDrawable));
        // An item whose local file is gone and which has no URL falls back to PlaceholderDrawable.
        WallpaperItem none = new WallpaperItem();
        none.localPath = small.getPath();
        tab.latestView.items.add(none);
        tab.latestView.adapter.notifyDataSetChanged();
        waitFor(() -> tab.latestView.getChildCount() == 4);
        assertTrue(((ImageView) tab.latestView.getChildAt(3).findViewById(R.id.wallpaperitem)).getDrawable() instanceof PlaceholderDrawable);
    }

    @Test
    public void gridSpacingGivesTheLeftColumnAFullGapAndTheRightOneHalf() throws Exception {
        WallpaperTabActivity tab = openWallpaperTab();
        // Child 2 (Lake) sits in the left column and child 1 (Dunes) in the right. With a 12 dp
        // gap, the left column gets the full gap on its left, the right column half, and both get
        // half above and below.
        int gap = util.DensityUtils.dp2px(tab, 12);
        Rect left = new Rect();
        Rect right = new Rect();
        RecyclerView.ItemDecoration spacing = tab.latestView.getItemDecorationAt(0);
        spacing.getItemOffsets(left, tab.latestView.getChildAt(2), tab.latestView, new RecyclerView.State());
        spacing.getItemOffsets(right, tab.latestView.getChildAt(1), tab.latestView, new RecyclerView.State());
        assertEquals(new Rect(gap, gap / 2, 0, gap / 2), left);
        assertEquals(new Rect(gap / 2, gap / 2, 0, gap / 2), right);
    }

    @Test
    public void releaseResetsEveryItemAndEmptiesTheCallersList() {
        WallpaperItem item = new WallpaperItem();
        item.name = "Dunes";
        item.url = "http://127.0.0.1/Dunes.png";
        item.localPath = "/tmp/Dunes.png";
        item.category = "Scenery";
        item.enabled = false;
        item.count = 3;
        item.selected = true;
        ArrayList<WallpaperItem> list = new ArrayList<>(Arrays.asList(item));
        // The adapter is given the caller's own list, so release() emptying its list empties this
        // one too.
        WallpaperLatestAdapter adapter = new WallpaperLatestAdapter(app, list);
        adapter.release();
        assertTrue(list.isEmpty());
        assertEquals(0, adapter.getCount());
        assertNull(item.name);
        assertNull(item.url);
        assertNull(item.localPath);
        assertNull(item.category);
        // release() resets each item: text fields become null, enabled becomes true, count becomes
        // 0 and selected becomes false.
        assertTrue(item.enabled);
        assertEquals(0, item.count);
        assertFalse(item.selected);
    }
}
